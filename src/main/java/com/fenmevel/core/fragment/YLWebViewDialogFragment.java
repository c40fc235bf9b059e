/*
 * Provides an abstract full-screen dialog fragment that subclasses use to host a WebView.
 * Subclasses pass their views to initWebView, which hides the error layout, turns off caching and
 * sends downloads to an external ACTION_VIEW intent. It also installs a client that shows the
 * error layout on load failure, cancels loads that hit SSL errors, and hands links starting with
 * alipays or weixin to Utils.jumpUri. Every other link goes through the overridable loadUrl. The
 * chrome client toggles the progress bar and registers the WebView with CrashReportUtils on each
 * progress update.
 */
package com.fenmevel.core.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.utils.CrashReportUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

/**
 * 带webview webchromeClient
 */
public abstract class YLWebViewDialogFragment extends YLBaseFragment {
    private static String TAG = YLWebViewDialogFragment.class.getSimpleName();

    private void showAlert(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getThemeStyle() {
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    /**
     * gameErrorLayout is hidden before the WebView null check, so it must be non-null.
     * LOAD_NO_CACHE below makes every load go to the network instead of using cached copies.
     */
    public void initWebView(final View gameErrorLayout, final WebView webview, final ProgressBar webLoadProgress, boolean h) {

        gameErrorLayout.setVisibility(View.GONE);
        if (webview == null) {
            return;
        }
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setVisibility(View.VISIBLE);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setDownloadListener(new DownloadListener() {  //设置下载监听

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url); // 下载地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webview.getContext().startActivity(intent);
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                gameErrorLayout.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                ((TextView) gameErrorLayout.findViewById(loadId("gr_error_desc"))).setText(description);
                gameErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike a failed page inside a normal browser, tapping the error layout
                        // here dismisses the whole dialog.
                        dismiss();
                    }
                });

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Example: a link starting with weixin goes to Utils.jumpUri and returns true, so
                // the WebView never tries to load it. An https link falls through to loadUrl
                // below.
                String redirectUrl = request.getUrl().toString();
                LogUtil.i(TAG,"shouldOverrideUrlLoading: url->" + redirectUrl);
                try {
                    if (redirectUrl.startsWith("alipays") || redirectUrl.startsWith("weixin")) {
                        // When the pay app is not installed, jumpUri tells the user instead of the
                        // WebView showing an error page.
                        Utils.jumpUri(getActivity(), redirectUrl, null);
                        return true;
                    }
                } catch (Exception e) {
                    // If jumpUri throws, returning false lets the WebView attempt the link itself.
                    return false;
                }

                // Routing navigation through the overridable loadUrl lets subclasses intercept
                // every in-page link; returning true stops the WebView from also loading it on its
                // own.
                loadUrl(view, redirectUrl);

                return true;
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
                // This runs on every progress callback, so the monitor is set many times during a
                // single page load, not just once.
                CrashReportUtils.setJavascriptMonitor(webview);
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
     * load url
     *
     * @param view WebView
     * @param url  url
     */
    public void loadUrl(WebView view, String url) {
        // The default loads the address into the same WebView; subclasses can override this to
        // change how each navigation from shouldOverrideUrlLoading is loaded.
        view.loadUrl(url);
    }

}
