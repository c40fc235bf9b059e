/*
 * Single-method callback with no arguments, called for an exit.
 */
package com.plugin.sdk.callback;

public interface ExitCallBack {

    void exit();
}
