/*
 * Receives failures only, each with the request code, a result code and a message.
 */
package com.plugin.sdk.model;

public interface OnDataLogDetailListener {

    void onFailure(int requestCode, int code, String message);
}
