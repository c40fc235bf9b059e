package com.fenmevel.core.utils;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * LogUtil's sink: writes each line to android.util.Log and keeps the most recent lines in memory.
 */
public class LogCacheUtils {
    private static final int MAX_LINES = 200;
    private static final ArrayDeque<String> LINES = new ArrayDeque<>();

    public static void d(String tag, String msg) {
        Log.d(tag, cache("D", tag, msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, cache("I", tag, msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, cache("V", tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, cache("W", tag, msg));
    }

    /**
     * The cached lines, oldest first, one per line as "level/tag: message".
     */
    public static synchronized String getCachedLogs() {
        StringBuilder sb = new StringBuilder();
        for (String line : LINES) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static synchronized String cache(String level, String tag, String msg) {
        String text = String.valueOf(msg);
        if (LINES.size() >= MAX_LINES) {
            LINES.removeFirst();
        }
        LINES.addLast(level + "/" + tag + ": " + text);
        return text;
    }
}
