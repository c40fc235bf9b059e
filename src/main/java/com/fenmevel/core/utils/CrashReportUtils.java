package com.fenmevel.core.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * Wrapper where a crash-report service would be plugged in. None is bundled, so the calls only
 * log.
 */
public class CrashReportUtils {

    public static void init(Context context) {
        LogUtil.d("CrashReport init: no crash-report service bundled");
    }

    public static void setUserId(String uid) {
        LogUtil.d("CrashReport userId:" + uid);
    }

    /**
     * Called on every page progress change; nothing to attach without a service.
     */
    public static void setJavascriptMonitor(WebView webView) {
    }
}
