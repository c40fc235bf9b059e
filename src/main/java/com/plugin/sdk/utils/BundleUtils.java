package com.plugin.sdk.utils;

import android.content.Context;

import com.fenmevel.core.utils.Utils;

/**
 * Manifest meta-data of the app.
 */
public class BundleUtils {

    /**
     * The meta-data value as a string; "" when absent or unreadable.
     */
    public static String getADParamsValue(Context context, String key) {
        return Utils.getMetaData(context, key);
    }
}
