/*
 * Callback with a failure hook only and no success counterpart.
 */
package com.plugin.sdk.callback;

public interface MethodPasserCallback {

    void onFail();
}
