/*
 * Shows a notice as a web page. setupView loads the notice's web URL into a WebView, so the notice
 * must be set first, and the page then drives the dialog through a JavaScript object named Native.
 * Through it the page can close the notice, which calls the confirm listener and ends the process
 * when nologin is 1. It can also open a link through Utils.jumpUri, or record that the notice
 * should not show again today. Link jumps are honoured only while the WebView's current page
 * shares scheme, host and port with the notice URL.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BZNoticeWebDialog extends YJBaseDialog{
    private WindowManager.LayoutParams lp;
    private OnConfirmListener onConfirmListener;

    private PackageDetailBean.Notice notice;

    private WebView webView;

    public BZNoticeWebDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("bz_notice_web_dialog");
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager manager = getActivity().getWindowManager();
        int w = manager.getDefaultDisplay().getWidth();
        int h = manager.getDefaultDisplay().getHeight();
        if (w > h) {
            // Landscape takes 70% of the width by 90% of the height, e.g. 1920x1080 yields
            // 1344x972; portrait takes 85% by 60%, e.g. 1080x1920 yields 918x1152.
            return new RelativeLayout.LayoutParams((int) (w*0.7f),
                    (int) (h*0.9f));
        } else {
            return new RelativeLayout.LayoutParams((int) (w * 0.85f),
                    (int) (h * 0.6));
        }
    }

    @Override
    protected void setupView(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        webView = (WebView) findViewById(loadId("bz_notice_web"));
        initWebView(webView);
        webView.loadUrl(notice.getNotice_weburl());

    }

    private boolean isNoticeOrigin(String pageUrl) {
        // Any missing input counts as a mismatch.
        if (notice == null || notice.getNotice_weburl() == null || pageUrl == null) {
            return false;
        }
        Uri expected = Uri.parse(notice.getNotice_weburl());
        Uri actual = Uri.parse(pageUrl);
        return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    private void initWebView(WebView webView) {
        // JavaScript must be on for the page to reach the Native object, and a background of 0 is
        // fully transparent, so the dialog's own background shows through.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(0);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.addJavascriptInterface(new JSObejct(), "Native");
    }

    public void setNotice(PackageDetailBean.Notice notice) {
        this.notice = notice;
    }

    public class JSObejct {

        /**
         * Bridge methods are called off the UI thread, so the dialog work is posted to the
         * Activity's UI thread; the dialog's context must therefore be an Activity, or the cast
         * fails.
         */
        @JavascriptInterface
        public void noticeClose(String time){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                    if(notice != null && notice.getNologin() == 1){
                        System.exit(0);
                    }
                }
            });
        }

        /**
         * Like noticeClose, this posts to the UI thread, where webView.getUrl has to be read.
         */
        @JavascriptInterface
        public void noticeJump(final String url){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(url);
                    // The check applies to the page making the call, which must share the notice
                    // URL's origin. The target url is then handed to the system as ACTION_VIEW;
                    // when no app can open it, the user is told and the notice stays.
                    if (webView == null || !isNoticeOrigin(webView.getUrl())) {
                        return;
                    }
                    Utils.jumpUri((Activity) mContext, url, null);
                }
            });
        }

        @JavascriptInterface
        public void noticeTodayNoShow(final String time){
            // Runs directly on the bridge thread because it only writes a preference; the time
            // argument is only logged, and the stored value is always today's date in yyyy_MM_dd
            // form.
            LogUtil.d("noticeTodayNoShow: " + time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd");
            YLSharePreferences.setNoticeTip(Utils.getContext(), format.format(new Date()));
        }
    }

    public static class Builder{
        private BZNoticeWebDialog bzNoticeWebDialog;

        public Builder(Context context){
            this.bzNoticeWebDialog = new BZNoticeWebDialog(context);
        }

        public BZNoticeWebDialog build(){
            return bzNoticeWebDialog;
        }

        public Builder setNotice(PackageDetailBean.Notice notice){
            bzNoticeWebDialog.setNotice(notice);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener confirmListener){
            bzNoticeWebDialog.setOnConfirmListener(confirmListener);
            return this;
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }



    public interface OnCancelListener {
        void onCancel(View view);
    }

    public interface OnConfirmListener{
        void onConfirm();
    }

}
