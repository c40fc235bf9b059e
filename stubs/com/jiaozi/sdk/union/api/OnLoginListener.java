package com.jiaozi.sdk.union.api;

import android.os.Bundle;

/** Stand-in for the JzUnion channel SDK's OnLoginListener (see JzUnionSDK). Bundle keys: key_user_id, key_token. */
public interface OnLoginListener {
    void onLoginFailed(String message);

    void onLoginSuccess(Bundle bundle);
}
