/*
 * Shows a full-screen dialog fragment that loads a service-agreement page into a WebView. The page
 * address goes into the fragment arguments through setUrl. getContentView reads it back and loads
 * it only after initWebView has installed the error, download and progress handlers, so setUrl
 * must be called before the dialog builds its view. Both title-bar buttons dismiss the dialog. A
 * load error swaps the WebView for an error layout that shows the error description.
 */
package com.fenmevel.core.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.utils.LogUtil;

public class YLRegisterAgreementDialogFragment extends YLBaseFragment {
    /**
     * Bundle key that setUrl writes and getContentView reads; both sides must use this same key.
     */
    private static final String ARGUMENT_URL = "YJRegisterAgreementDialogFragment.url";
    private static String TAG = "YJRegisterAgreementDialogFragment";
    private String url;

    @Override
    protected int getThemeStyle() {
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Drops the dialog's own title bar, since the inflated layout carries its own title bar
        // with left and right buttons.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Precondition: setUrl must already have run, because getArguments is dereferenced here
        // without a check.
        this.url = getArguments().getString(ARGUMENT_URL);
        // The layout and every view id below are looked up by name through loadLayout and loadId,
        // so renaming a layout resource breaks these lookups.
        View view = inflater.inflate(loadLayout("yl_register_agreement"), container);

        ProgressBar webLoadProgress = (ProgressBar) view.findViewById(loadId("gr_web_load_progress"));
        View gameErrorLayout = view.findViewById(loadId("gr_game_error_layout"));
        WebView webview = (WebView) view.findViewById(loadId("gr_webview_register_agreement"));
        ImageView mReBackIv = (ImageView) view.findViewById(loadId("gr_title_bar_button_left"));
        ImageView mReFlushIv = (ImageView) view.findViewById(loadId("gr_title_bar_button_right"));
        TextView mTitleHeadTv = (TextView) view.findViewById(loadId("gr_title_bar_title"));
        mReBackIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // The right-hand button also just closes the dialog; it does not reload the page.
        mReFlushIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTitleHeadTv.setText("服务协议");//标题赋值

        webview.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the WebView paints no background of its own behind the
        // page.
        webview.setBackgroundColor(0);
        webview.requestFocus();
        webview.setVerticalScrollBarEnabled(true);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Handlers are installed before loadUrl so that errors and progress from the very first
        // load are reported.
        initWebView(gameErrorLayout, webview, webLoadProgress, true);
        webview.loadUrl(url);
        return view;
    
    }

    /**
     * Hides the error layout and then, if a WebView is given, sets normal caching, sends downloads
     * to an external viewer, switches to the error layout on load errors, cancels loads that hit
     * SSL errors, and ties the progress bar to load progress. The error layout is used before the
     * null check, so it must be non-null even when the WebView is null.
     */
    public void initWebView(final View gameErrorLayout, final WebView webview, final ProgressBar webLoadProgress, boolean h) {
        gameErrorLayout.setVisibility(View.GONE);

        if (webview == null) {
            return;
        }
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setVisibility(View.VISIBLE);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);

        webview.setDownloadListener(new DownloadListener() {  //设置下载监听

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url); // 下载地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The WebView does not download files itself. The address is handed to whatever
                // activity resolves ACTION_VIEW for it.
                webview.getContext().startActivity(intent);
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On error, the WebView is hidden and the error layout is shown with the
                // description text; tapping that layout calls close().
                gameErrorLayout.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                ((TextView) gameErrorLayout.findViewById(loadId("gr_error_desc"))).setText(description);
                gameErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading, because proceed
                // is never called.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.i(TAG,"shouldOverrideUrlLoading: url->" + url);
                view.loadUrl(url);
                return false;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 shows the bar and 100 hides it; any value outside 0..99
                // also hides it.
                if (newProgress >= 0 && newProgress < 100) {
                    webLoadProgress.setVisibility(View.VISIBLE);
                } else {
                    webLoadProgress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * Builds a fresh arguments bundle holding only the address, replacing earlier arguments. It
     * must run before the dialog is shown so that getContentView can read the address.
     */
    public void setUrl(String url) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_URL, url);
        setArguments(arguments);
    }

}
