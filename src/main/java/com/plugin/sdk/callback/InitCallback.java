/*
 * Reports only whether initialisation succeeded or failed, with no further detail.
 */
package com.plugin.sdk.callback;

public interface InitCallback {

    void onSuccess();

    void onFailed();
}
