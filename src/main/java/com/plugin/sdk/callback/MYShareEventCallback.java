package com.plugin.sdk.callback;

/**
 * Share result; (0, 0, msg) is success.
 */
public interface MYShareEventCallback {

    void myShareResult(int code, int subCode, String msg);
}
