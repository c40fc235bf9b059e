package com.jiaozi.sdk.union.api;

/** Stand-in for the JzUnion channel SDK's OnExitListener (see JzUnionSDK). */
public interface OnExitListener {
    void onSdkExit();
}
