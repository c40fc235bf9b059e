package com.jiaozi.sdk.union.api;

import android.os.Bundle;

/** Stand-in for the JzUnion channel SDK's OnPayListener (see JzUnionSDK). Success bundle key: key_order_id. */
public interface OnPayListener {
    void onPayCancel();

    void onPayFailed(String message);

    void onPaySuccess(Bundle result);
}
