/*
 * Shows a first-run agreement dialog whose message has two tappable ranges, each opening a detail
 * fragment for a URL. setupView builds the spans and wires both buttons. It then calls
 * SDKConnectorImpl.inited, whose callback fills protocolUrl and privacyUrl, so a span tapped
 * before that callback passes whatever those fields hold, null unless set from outside. Agreeing
 * writes the preference, may notify the channel, and dismisses. Disagreeing only opens a confirm
 * dialog on top.
 */
package com.fenmevel.core.dialog;

import android.app.Application;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.fragment.YLRegisterAgreementDialogFragment;
import com.fenmevel.core.model.ProtocolBean;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.YLSharePreferences;
import com.plugin.sdk.plugins.XJChannels;

import java.lang.reflect.Method;

public class YJFirstAgreementDialog extends YJBaseDialog implements View.OnClickListener {
    private TextView contentTv;
    private String url = "http://www.baidu.com";
    private String content = "\u8bf7\u60a8\u5ba1\u614e\u9605\u8bfb\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\u6761\u6b3e\uff0c\u5982\u60a8\u5df2\u4e86\u89e3\u5404\u6761\u6b3e\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u63a5\u53d7\u6211\u4eec\u63d0\u4f9b\u7684\u670d\u52a1\u3002";
    private Button disagreeBtn,agreeBtn;
    /**
     * Offset into content where the first tappable range begins; both ranges are computed from it,
     * so any change to content needs this and the +6, +7 and +13 offsets rechecked.
     */
    private int start=6;
    /**
     * Public and left unset here; setupView's inited callback assigns both when it receives a
     * non-null body, and the spans read them at tap time.
     */
    public String privacyUrl,protocolUrl;

    public YJFirstAgreementDialog(Context context,String url) {
        super(context, ResLoader.get(context).style("yj_common_dialog"));
    }
    /**
     * Builds a fresh fragment on each tap and shows it on the host activity with the given URL,
     * which may still be null.
     */
    private void jumpDetailAgreement(String url){
        YLRegisterAgreementDialogFragment dialogFragment = new YLRegisterAgreementDialogFragment();
        dialogFragment.setUrl(url);
        dialogFragment.show(getActivity());
    }
    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_agreement_layout");
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Uses the raw display size. In landscape the height is 85% and the width wraps; in
        // portrait it is 85% of width by 45% of height. For example, 1080x2340 portrait gives
        // 918x1053.
        WindowManager windowManager = getActivity().getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        if (width > height){
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (height * 0.85F));
        } else {
            return new RelativeLayout.LayoutParams((int) (width * 0.85F),
                    (int) (height * 0.45F));
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Does not dismiss this dialog and writes no preference, so the agreement prompt stays
        // underneath the confirm dialog.
        if(v==disagreeBtn){
            YJAgreementConfirmDialog dialog=new YJAgreementConfirmDialog(mContext);
            dialog.show();
        }else if(v==agreeBtn){
            // Agreeing stores the flag first. The channel is told only when it is not the PrideVio
            // SDK, and then this dialog closes.
            YLSharePreferences.setPrivacyAgreement(mContext,true);
            if (!XJChannels.getInstance().isPrideVioSDK()) {
                XJChannels.getInstance().agreementStatus(true);
            }
            dismiss();
        }
    }
    public void setPrivacyChecked(Application application) {
        try {
            // Any reflective failure, such as a missing class or method, is caught and only
            // printed, so this method never throws to its caller.
            Class<?> clazz= Class.forName("com.excelliance.lbsdk.LebianSdk");
            Method setPrivacyChecked = clazz.getDeclaredMethod("setPrivacyChecked", Application.class);
            setPrivacyChecked.invoke(clazz,application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void setupView(View contentView) {
        // The back key cannot cancel the dialog, so the agree button's dismiss is the only close
        // path shown here.
        setCancelable(false);
        contentTv=(TextView) contentView.findViewById(loadId("yj_agreement_content"));
        SpannableString spannableString=new SpannableString(content);
        // With start = 6, the first span covers characters 6 to 11 (end exclusive 12) and opens
        // protocolUrl. It is drawn in the resource colour without underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpDetailAgreement(protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));
                ds.setUnderlineText(false);
            }
        }, start, start+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts one character after the first ends, covering 13 to 18 (end
        // exclusive 19), and opens privacyUrl.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpDetailAgreement(privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));
                ds.setUnderlineText(false);
            }
        }, start+7, start+13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);
        // ClickableSpan taps are only delivered with LinkMovementMethod set. The transparent
        // highlight stops the pressed range from being tinted.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        disagreeBtn=(Button) contentView.findViewById(loadId("yj_agreement_not_agree"));
        disagreeBtn.setOnClickListener(this);
        agreeBtn=(Button) contentView.findViewById(loadId("yj_agreement_agree"));
        agreeBtn.setOnClickListener(this);
        // A null body leaves protocolUrl and privacyUrl at their previous values.
        SDKConnectorImpl.getInstance().inited(getActivity(), new RequestCallback<ProtocolBean>() {
            @Override
            public void onRequestFinished(String flag, ProtocolBean body) {
                if (body!=null){
                    protocolUrl = body.getProtocol();
                    privacyUrl = body.getPrivacy();
                }
            }
        });
    }

}
