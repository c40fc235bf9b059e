package com.fenmevel.core.utils;

import android.util.Log;

/**
 * LogUtil's sink: writes each message to the Android log.
 */
public class LogCacheUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
