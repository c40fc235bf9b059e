/*
 * Provides the shared base for registration dialogs. It wires a back button that returns to the
 * login dialog, an agreement checkbox, a tappable agreement text and an optional Tap login button.
 * setupView calls the subclass's onCreateView first and then looks these views up in the inflated
 * content, so the layout must contain the agreement checkbox. Subclasses call checkRegisteredInfo
 * before registering, and onRegisterSuccess closes the dialog. notifyDataChanged handles two
 * result types and closes this dialog in both.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.fragment.YLRegisterAgreementDialogFragment;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.utils.TapLogin;
import com.fenmevel.core.utils.ToastUtils;

public abstract class YJBaseRegisterDialog extends YJBasePasswordDialog
        implements View.OnClickListener{

    public static final int REG_PATTERN_BY_ACCOUNT = 100;
    public static final int REG_PATTERN_BY_PHONE = 101;
    public static final int REG_AND_LOGIN_PATTERN_BY_PHONE = 102;

    protected View btnBack;
    protected TextView tvAgreement;
    protected CheckBox cbAgreement;
    private View tvCustomer;
    private View viewGuestLogin;
    private View footerView;
    private boolean showFooter = true;
    private Context mContext;

    public YJBaseRegisterDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected boolean checkRegisteredInfo(){
        // Shows a toast and returns false while the agreement box is unchecked, and callers should
        // stop on false.
        if (!cbAgreement.isChecked()) {
            ToastUtils.toastShow(getContext(), "请勾选平台服务条款");
            return false;
        }
        return true;
    }

    @Override
    protected void initInputMap() {
    }


    protected void jumpAgreement(String url){
        // Opens the given URL in a YLRegisterAgreementDialogFragment over the current activity.
        YLRegisterAgreementDialogFragment registerAgreementDialog = new YLRegisterAgreementDialogFragment();
        registerAgreementDialog.setUrl(url);
        registerAgreementDialog.show(getActivity());
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        switch (type) {
            // The data must be a BaseBean for this type. The new dialog is shown first, and this
            // one closes only if it is still showing.
            case 224:
                //显示微信账号信息
                YJWxAccountDialog wxAccountDialog = new YJWxAccountDialog(getActivity());
                wxAccountDialog.setUserBean((BaseBean) data);
                wxAccountDialog.show();
                if (isShowing()) {
                    close();
                }
                break;
            case 225:
                SDKConnectorImpl.getInstance().reportedEvent("taptap_callback_success");
                if (isShowing()) {
                    close();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            // This dialog is dismissed first, and then the login dialog for the same activity is
            // shown.
            dismiss();
            YJLoginDialog.getInstance(getActivity()).show();
        }

    }

    protected abstract void onCreateView(View v);

    protected void onRegisterSuccess(Object data, String account, String password) {
        this.close();
    }


    @Override
    protected void onTextEmpty(EditText editText) {
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    protected void setupView(View contentView) {
        onCreateView(contentView);
        // onCreateView runs before any lookup so the subclass content is in place. Passing -1
        // makes the left title button the back button and hides the right one.
        btnBack = getCloseButton(contentView, -1);
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }

        // 同意协议
        cbAgreement = (CheckBox) contentView.findViewById(loadId("gr_cbox_register_agreement"));
        // The box starts unchecked every time setupView runs. Unchecking it later shows a reminder
        // toast.
        cbAgreement.setChecked(false);
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ToastUtils.toastShow(getContext(), "为了您的账户安全，请确保同意用户协议！");
                }

            }
        });
        tvAgreement = (TextView) contentView.findViewById(loadId("gr_tv_register_agreement"));
        SpannableString spanStr = new SpannableString("已阅读并同意《用户服务协议》与《隐私政策》。");
        ClickableSpan spanA = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpAgreement(YLManager.getInstance().getPackageDetailBean().getProtocol());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));    //设置字体颜色，这里为蓝色
                ds.setUnderlineText(false);   //去掉下划线
            }
        };
        ClickableSpan spanB = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpAgreement(YLManager.getInstance().getPackageDetailBean().getPrivacy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));    //设置字体颜色，这里为蓝色
                ds.setUnderlineText(false);   //去掉下划线
            }
        };

        // Offsets are character indices into the string above. 6 to 14 covers the first bracketed
        // title (characters 6 through 13) and opens the protocol URL, and 15 to 21 covers the
        // second (15 through 20) and opens the privacy URL.
        spanStr.setSpan(spanA, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(spanB, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (tvAgreement != null) {
            tvAgreement.setText(spanStr);
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//不设置则链接无法点击
            // A transparent highlight keeps a pressed link from flashing a background color.
            tvAgreement.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        }


        tvCustomer = contentView.findViewById(loadId("yj_login_customer"));
        if (tvCustomer != null) {
            tvCustomer.setOnClickListener(this);
        }
        // isHideLogo is true when the meta value is 1, so the logo is shown only for other values.
        showLogo(!isHideLogo());

        applyDialogCompat();

        // The Tap login view becomes visible and clickable only when the package detail has a
        // taptap entry with status 1. Otherwise it keeps the layout's visibility.
        if(YLManager.getInstance().getPackageDetailBean().getTaptap() != null){
            PackageDetailBean.Taptap taptap = YLManager.getInstance().getPackageDetailBean().getTaptap();
            if(taptap.getStatus() == 1){
                View tapLogin = contentView.findViewById(loadId("yj_tap_login"));
                tapLogin.setVisibility(View.VISIBLE);
                tapLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the client id and token from the captured taptap entry at click
                        // time and passes this dialog to TapLogin.
                        TapLogin.getInstance().loginToTapTap(getActivity(), taptap.getClientId(), taptap.getClientToken(), YJBaseRegisterDialog.this);
                    }
                });
            }
        }

    }

    @Override
    protected void updateView(EditText editText) {
    }
}
