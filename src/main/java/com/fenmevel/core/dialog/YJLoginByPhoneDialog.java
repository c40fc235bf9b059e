/*
 * Phone login dialog that reuses the phone register dialog's phone and code form but swaps the
 * actions sent. It overrides sendRegAction to call LoginPresent.phoneLogin and
 * sendReqVerificationCode to ask SystemPresent with request id 219. Results come back through
 * notifyDataChanged, which after the parent's handling treats 218 as a finished login and 219 as
 * the code-request outcome. Two extra links switch to account login or account registration, each
 * gated by flags in the package detail bean. A WeChat entry appears when that bean's wechat app
 * status is non-zero.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.utils.DevUtils;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.WXLoginUtil;

public class YJLoginByPhoneDialog extends YJRegisterByPhoneDialog{
    private View accountLogin,accountRegister;
    private TextView kefuView;

    public YJLoginByPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_login_by_phone");
    }

    @Override
    public void notifyDataChanged(int requestId, Object response) {
        // The parent sees every response first; only ids 218 and 219 get extra handling here.
        super.notifyDataChanged(requestId, response);
        switch (requestId){
            case 218:
                // Passes the phone currently in the field and an empty string as the third
                // argument.
                onRegisterSuccess(response,etPhone.getText().toString(),"");
                break;
            case 219:
                BaseBean base= (BaseBean) response;
                // A null body or any code other than 200 calls updateCodeState(true). Success
                // shows a sent toast and calls updateCodeState(false).
                if(base==null || base.getCode()!=200){
                    updateCodeState(true);
                }else{
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                    updateCodeState(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs for every view before these two link checks.
        super.onClick(v);
        if(v==accountLogin){
            // An allow_acc_login of 0 shows a toast and keeps this dialog open. Otherwise this
            // dialog is dismissed before the shared login dialog is shown without a close button.
            if(YLManager.getInstance().getPackageDetailBean().getAllow_acc_login()==0){
                ToastUtils.toastShow(getActivity(),"登录已关闭");
                return;
            }
            dismiss();
            YJLoginDialog dialog=YJLoginDialog.getInstance(getActivity());
            dialog.setShowCloseButton(false);
            dialog.show();
        }else if(v==accountRegister){
            // Order matters: the emulator check is applied before the registration flag, and this
            // dialog is dismissed only when both pass.
            if(DevUtils.isEmulator(getActivity())&&YLManager.getInstance().packageDetailBean.getAllow_simulate()==0){
                ToastUtils.toastShow(getActivity(),"请使用手机设备注册！");
                return;
            }
            if(YLManager.getInstance().getPackageDetailBean().getAllow_acc_reg()==0){
                ToastUtils.toastShow(getActivity(),"注册已关闭");
                return;
            }
            dismiss();
            YJRegisterByAccountDialog dialog=YJRegisterByAccountDialog.getInstance(getActivity());
            dialog.setShowCloseButton(false);
            dialog.show();
        }
    }

    @Override
    protected void onCreateView(View contentView) {
        super.onCreateView(contentView);
        setTitleText(loadString("hx_phone_login"));
        accountLogin=contentView.findViewById(loadId("gr_account_login"));
        accountRegister=contentView.findViewById(loadId("gr_account_reg"));
        accountLogin.setOnClickListener(this);
        accountRegister.setOnClickListener(this);
        // Any exception from these lookups, such as a null footer view, is swallowed, so the
        // dialog still builds without hiding the footer.
        try {
            kefuView=(TextView) contentView.findViewById(loadId("gr_tv_register_kefu"));
            View footerView = contentView.findViewById(loadId("yj_login_footer"));
            if (YLManager.getInstance().getPackageDetailBean().getAllow_acc_login()==0){
                footerView.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
        //展示微信登录
        if (YLManager.getInstance().getPackageDetailBean().getWechat_app().getStatus()!=0){
            // The tip and WeChat button are only made visible here; with status 0 they keep their
            // layout visibility.
            contentView.findViewById(loadId("tv_login_tip")).setVisibility(View.VISIBLE);
            View yj_wx_login = contentView.findViewById(loadId("yj_wx_login"));
            yj_wx_login.setVisibility(View.VISIBLE);
            yj_wx_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands both the activity and this dialog to WXLoginUtil.regToWx.
                    WXLoginUtil.regToWx(YJLoginByPhoneDialog.this.getActivity(),
                            YJLoginByPhoneDialog.this);
                }
            });
        }
    }

    @Override
    protected void sendRegAction(String phone, String code) {
        // A new presenter is made per call, with this dialog registered as its action container.
        LoginPresent loginPresent = new LoginPresent(getActivity());
        loginPresent.setActionContainer(this);
        loginPresent.phoneLogin(phone,code);
    }

    @Override
    protected void sendReqVerificationCode(String phone) {
        SystemPresent systemPresent = new SystemPresent(getActivity());
        systemPresent.setActionContainer(this);
        // 219 is the same id that notifyDataChanged checks to report whether the code was sent.
        systemPresent.getVerification(219,DriveEnum.MOBILE,VerifyEnum.LOGIN,phone);
    }
}
