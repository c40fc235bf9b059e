package com.fenmevel.core.view.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmevel.core.listener.ICloseListener;

/**
 * A WebView whose page can ask to close it: the page calls window.android.close().
 */
public class CustomWebView extends WebView {

    private ICloseListener closeListener;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(this, "android");
    }

    public void setICloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** Called by the page; the listener runs on the main thread. */
    @JavascriptInterface
    public void close() {
        post(() -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });
    }
}
