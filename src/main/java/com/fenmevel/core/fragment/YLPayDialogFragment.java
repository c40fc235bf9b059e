/*
 * Payment dialog built on the web view dialog. It sets up a title bar with two close buttons and
 * opens the pay bean's QZF URL in a JavaScript-enabled WebView. Loads routed through loadUrl carry
 * a Referer header taken from the pay bean, or else from the top-level domain of its QZF URL. Each
 * time the dialog is dismissed, it starts a repeating pay-result check for the order, requests the
 * voucher list, and reports -152 to the SDK pay callback.
 */
package com.fenmevel.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PayTimerTask;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class YLPayDialogFragment extends YLWebViewDialogFragment implements View.OnClickListener {

    private PayBean payBean;
    private String payUrl;

    public YLPayDialogFragment() {
        setCancelable(true);
        setDialogCancelable(false);
    }


    private void selectPayResult() {
         if (payBean != null) {
              // PayTimerTask receives the timer itself plus the order number, runs at once and
              // then every 10000 ms. Without a pay bean, nothing is scheduled.
              Timer timer = new Timer();
              timer.schedule(new PayTimerTask(timer, payBean.getOut_trade_no()), 0, 10000);
         }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view;
         // A window feature must be requested before the decor view is installed (older platforms
         // throw otherwise) and before the dialog's content is set, after this view is returned.
         getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
         // Lets the content lay out behind the system bars.
         getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         // With a non-null container, the layout is attached to it and the container itself is
         // returned; with null, the inflated root is returned.
         view = inflater.inflate(loadLayout("yl_pay_fragment"), container);

         ProgressBar progressBar = (ProgressBar) view.findViewById(loadId("gr_web_load_progress"));
         View errorLayout = view.findViewById(loadId("gr_game_error_layout"));
         WebView webView = (WebView) view.findViewById(loadId("yl_pay_webview"));
         ImageView leftButton =  (ImageView) view.findViewById(loadId("gr_title_bar_button_left"));
         ImageView rightButton = (ImageView) view.findViewById(loadId("gr_title_bar_button_right"));
         rightButton.setVisibility(View.VISIBLE);
         leftButton.setOnClickListener(this);
         rightButton.setOnClickListener(this);
         TextView textView = (TextView) view.findViewById(loadId("gr_title_bar_title"));
         textView.setText("充值");
         WebSettings webSettings = webView.getSettings();
         webSettings.setJavaScriptEnabled(true);
         // Color 0 makes the WebView background transparent, so the dialog's background shows
         // through.
         webView.setBackgroundColor(0);
         webView.requestFocus();
         webView.setVerticalScrollBarEnabled(true);
         webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
         initWebView(errorLayout, webView, progressBar,true);
         // Without a pay bean, the WebView is left without a page.
         if (payBean != null) {
             webView.loadUrl(payBean.getQzfUrl());
         }
          return view;
    }


    @Override
    protected int getThemeStyle() {
        return loadStyle("yj_paydialog_nofloating");
    }

    @Override
    public void loadUrl(WebView webView, String url) {
        Map<String, String> headers = new HashMap<>();
        // payBean must already be set before any load goes through here, since it is read without
        // a null check. The header falls back to the QZF URL's top-level domain when the bean has
        // no referer.
        if (!TextUtils.isEmpty(payBean.getReferer())) {
            headers.put("Referer", payBean.getReferer());
        }else {
            headers.put("Referer", StringUtils.extractTopLevelDomain(payBean.getQzfUrl()));
        }
        LogUtil.d("Referer:" + StringUtils.extractTopLevelDomain(payBean.getQzfUrl()));
        webView.loadUrl(url, headers);
    }



    @Override
    public void onClick(View v) {
        // Both title-bar buttons close the dialog, so either one leads to onDismiss and the
        // pay-result check.
        if (v.getId() == loadId("gr_title_bar_button_left")) {
            this.dismiss();
        } else if (v.getId() == loadId("gr_title_bar_button_right")) {
            this.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        selectPayResult();
        new UserCenterPresent(Utils.getContext()).userVoucherList();
        // The same -152 code is passed on every close, whether or not a payment went through.
        YLManager.getInstance().sdkCallBack.onPayResult(-152);

     }


    public void setPayBean(PayBean payBean) {
        this.payBean = payBean;
    }

    public void setUrl(String url) {
        this.payUrl = url;
    }

    /**
     * Wraps a single fragment instance. Its setPayBean also saves the order number to preferences,
     * so it needs a non-null bean.
     */
    public static class Builder {

            private final YLPayDialogFragment ylPayDialogFragment;

            public Builder() {
                 ylPayDialogFragment = new YLPayDialogFragment();
            }

            public YLPayDialogFragment build() {
                return ylPayDialogFragment;
            }

            public Builder setPayBean(PayBean payBean) {
                ylPayDialogFragment.setPayBean(payBean);
                YLSharePreferences.savePayOrder(Utils.getContext(), payBean.getOut_trade_no());
                return this;
            }

            public Builder setUrl(String url) {
                ylPayDialogFragment.setUrl(url);
                return this;
            }


        }
}
