package com.jiaozi.sdk.union.api;

import android.os.Bundle;

/** Stand-in for the JzUnion channel SDK's OnTrumpetSwitchListener (see JzUnionSDK). */
public interface OnTrumpetSwitchListener {
    void onTrumpetSwitch(Bundle bundle);
}
