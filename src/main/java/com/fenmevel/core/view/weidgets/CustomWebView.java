package com.fenmevel.core.view.weidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevel.core.listener.ICloseListener;

/**
 * WebView for the customer-service and gift pages. Pages load inside it, and a page asks to close
 * by calling the JS bridge "Native.close()".
 */
public class CustomWebView extends WebView {
    private ICloseListener closeListener;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JsBridge(), "Native");
    }

    public void setICloseListener(ICloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Called by page script on a WebView background thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            if (closeListener != null) {
                closeListener.close();
            }
        }
    }
}
