package com.fenmevel.core.utils;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * LogUtil's sink: writes to the Android log and keeps the latest lines in memory.
 */
public class LogCacheUtils {

    private static final int MAX_LINES = 200;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        keep("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        keep("I", tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        keep("V", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        keep("W", tag, msg);
    }

    private static synchronized void keep(String level, String tag, String msg) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(level + "/" + tag + ": " + msg);
    }
}
