package com.fenmevel.core.network;

import android.util.Base64;

/**
 * Standard Base64 without line breaks.
 */
public class YJBase64 {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
