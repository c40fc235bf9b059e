package com.jiaozi.sdk.union.api;

import android.os.Bundle;

/** Stand-in for the JzUnion channel SDK's OnLogoutListener (see JzUnionSDK). */
public interface OnLogoutListener {
    void onLogout(Bundle bundle);
}
