package com.plugin.sdk.utils;

import android.content.Context;

import com.fenmevel.core.utils.Utils;

/**
 * Ad parameters from the manifest's meta-data.
 */
public class BundleUtils {

    /** The meta-data value under key, "" when absent. */
    public static String getADParamsValue(Context context, String key) {
        return Utils.getMetaData(context, key);
    }
}
