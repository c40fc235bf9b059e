package com.fenmevel.core.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * Wrapper of the crash-report calls. No crash-report service is built in: init, the user id and
 * a WebView's JavaScript monitor are only logged.
 */
public class CrashReportUtils {

    public static void init(Context context) {
        LogUtil.d("CrashReport init");
    }

    public static void setUserId(String userId) {
        LogUtil.d("CrashReport userId:" + userId);
    }

    public static void setJavascriptMonitor(WebView webView) {
        LogUtil.d("CrashReport javascript monitor");
    }
}
