/*
 * Logging front end filtered by level. Every public d, e, i, v and w overload funnels into one
 * private method per level. That method drops the message when LEVEL is above its level, formats
 * the text with String.format only when arguments are given, and hands tag, text and throwable to
 * LogCacheUtils. LEVEL is shared static state changed only through setLevel, and overloads without
 * a tag use TAG.
 */
package com.fenmevel.core.utils;

public class LogUtil {

    private static final String TAG = "YLSDK";

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    /**
     * A message passes when LEVEL is at most the message's own level. The start value VERBOSE lets
     * everything through; setLevel(WARN) keeps w and e but drops v, d and i; any value above ERROR
     * silences all.
     */
    private static int LEVEL = VERBOSE;

    private static final void debug(String tag, String msg, Throwable t, Object... args) {
        if (LEVEL <= DEBUG) {
            LogCacheUtils.d(tag, handleMsg(msg, args), t);
        }
    }

    public static final void d(Object object) {
        // The "" + object concatenation turns a null object into the text "null".
        debug(TAG, "" + object, null);
    }

    public static final void d(String msg) {
        debug(TAG, msg, null);
    }

    public static final void d(String tag, String msg, Throwable t, Object... args) {
        debug(tag, msg, t, args);
    }

    public static final void d(String tag, String msg, Object... args) {
        debug(tag, msg, null, args);
    }

    private static final void error(String tag, String msg, Throwable t, Object... args) {
        if (LEVEL <= ERROR) {
            LogCacheUtils.e(tag, handleMsg(msg, args), t);
        }
    }

    public static final void e(String msg) {
        error(TAG, msg, null);
    }

    public static final void e(String tag, Object object, Object... args) {
        error(tag, "" + object, null, args);
    }

    public static final void e(String tag, String msg, Throwable t, Object... args) {
        error(tag, msg, t, args);
    }

    public static final void e(String tag, String msg, Object... args) {
        error(tag, msg, null, args);
    }

    public static final void e(Throwable t) {
        error(TAG, "", t);
    }

    /**
     * stack[0] is this method's own frame, so stack[1] is the caller's, giving text such as
     * "Foo.java:42".
     */
    public static final String getLineInfo() {
        StackTraceElement stack[] = (new Throwable()).getStackTrace();
        StackTraceElement ste = stack[1];
        return ste.getFileName() + ":" + ste.getLineNumber();
    }

    /**
     * With no args the text is not passed through String.format, so a % sign stays as written.
     * With args the usual format rules apply, e.g. ("id=%d", 7) gives "id=7".
     */
    private static final String handleMsg(String msg, Object... args) {
        return (null != args && args.length != 0) ?
                String.format(msg, args) : msg;
    }

    private static final void info(String tag, String msg, Throwable t, Object... args) {
        if (LEVEL <= INFO) {
            LogCacheUtils.i(tag, handleMsg(msg, args), t);
        }
    }

    public static final void i(Object object) {
        info(TAG, "" + object, null);
    }

    public static final void i(String msg) {
        info(TAG, msg, null);
    }

    public static final void i(String tag, String msg, Throwable t, Object... args) {
        info(tag, msg, t, args);
    }

    public static final void i(String tag, String msg, Object... args) {
        info(tag, msg, null, args);
    }

    public static void setLevel(int level) {
        LEVEL = level;
    }

    /**
     * True while debug messages are emitted.
     */
    public static boolean isOpenLog() {
        return LEVEL <= DEBUG;
    }

    private static final void verbose(String tag, String msg, Throwable t, Object... args) {
        if (LEVEL <= VERBOSE) {
            LogCacheUtils.v(tag, handleMsg(msg, args), t);
        }
    }

    public static final void v(Object object) {
        verbose(TAG, "" + object, null);
    }

    public static final void v(String msg) {
        verbose(TAG, msg, null);
    }

    public static final void v(String tag, String msg, Throwable t, Object... args) {
        verbose(tag, msg, t, args);
    }

    public static final void v(String tag, String msg, Object... args) {
        verbose(tag, "" + msg, null, args);
    }

    private static final void warn(String tag, String msg, Throwable t, Object... args) {
        if (LEVEL <= WARN) {
            LogCacheUtils.w(tag, handleMsg(msg, args), t);
        }
    }

    public static final void w(Object object) {
        warn(TAG, "" + object, null);
    }

    public static final void w(String msg) {
        warn(TAG, msg, null);
    }

    public static final void w(String tag, String msg, Throwable t, Object... args) {
        warn(tag, msg, t, args);
    }

    public static final void w(String tag, String msg, Object... args) {
        warn(tag, msg, null, args);
    }

    public static final void w(Throwable t) {
        warn(TAG, "", t);
    }
}
