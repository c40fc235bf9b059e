/*
 * Runs a phone-number registration dialog in which the user enters a number, requests a
 * verification code, and then submits the number with the code. A 60-second CountDownTimer drives
 * the code button: updateCodeState(false) disables the button and starts the countdown, while
 * updateCodeState(true) re-enables it, restores its label and cancels the timer. The requests go
 * through the protected sendReqVerificationCode and sendRegAction methods. notifyDataChanged
 * handles action 211 as the code request's result and 212 as the registration result. Dismissing
 * the dialog always resets the code button.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJRegisterByPhoneDialog extends YJBaseRegisterDialog {
    private static final String TAG = "YJRegisterByAccountDialog";

    public YJRegisterByPhoneDialog(Activity context) {
        super(context);
    }

    /**
     * These protected fields are open to subclasses. etPassword and viewRegAccount are
     * null-checked throughout, so a layout may leave them out.
     */
    protected Button btnGetCode;
    protected EditText etPhone;
    protected EditText etCode;
    protected EditText etPassword;
    protected Button btnRegister;
    protected View viewRegAccount;

    private boolean isRegistering = false;

    @Override
    protected int getContentLayoutId() {
        return loadLayout("");
    }

    @Override
    protected void onCreateView(View view) {
        setTitleText(loadString("yj_title_register_phone_text"));
        etPhone = (EditText) view.findViewById(loadId("yj_et_register_phone"));

        etCode = (EditText) view.findViewById(loadId("yj_et_register_code"));
        btnGetCode = (Button) view.findViewById(loadId("yj_btn_get_verify_code"));
        btnGetCode.setOnClickListener(this);

        etPassword = (EditText) view.findViewById(loadId("yj_et_register_password"));

        btnRegister = (Button) view.findViewById(loadId("yj_btn_register_phone"));
        btnRegister.setOnClickListener(this);

        viewRegAccount = view.findViewById(loadId("yj_layout_account_register"));
        if(viewRegAccount != null){
            viewRegAccount.setOnClickListener(this);
        }
    }

    private void exitRegister() {
        // Re-enables the code button and cancels any running countdown. This is called on dismiss
        // and after a registration result.
        isRegistering = false;
        updateCodeState(true);
    }

    /**
     * timer is assigned by a field initializer, and Java runs field initializers only after the
     * superclass constructor returns. A call reaching this method during that constructor would
     * see null, which is why both branches check for it.
     */
    protected final void updateCodeState(boolean enable) {
        btnGetCode.setEnabled(enable);
        if (enable) {
            btnGetCode.setText(loadString("yj_get_verification_code_text"));
            if(timer != null){
                timer.cancel();
            }
        } else {
            if(this.timer != null){
                this.timer.start();
            }
        }
    }

    private void toRegister(String phone, String code){
        sendRegAction(phone, code);
    }

    @Override
    protected boolean checkRegisteredInfo() {
        // Checks run in this order: a valid phone number, a non-empty code, then a password of 6
        // to 18 characters if the field exists, then the base check. Each failure shows a toast
        // and stops the checks.
        if (!checkPhoneInput()) {
            return false;
        }

        if(TextUtils.isEmpty(etCode.getText())){
            ToastUtils.toastShow(getContext(), "验证码不能为空");
            return false;
        }

        if (etPassword != null) {
            if (etPassword.getText().length() < 6 || etPassword.getText().length() > 18) {
                ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
                return false;
            }
        }

        return super.checkRegisteredInfo();
    }

    protected boolean checkPhoneInput(){
        // The number is trimmed before validation. Empty input and input that
        // StringUtils.isChinaPhone rejects each get their own toast.
        String phoneNum =  etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.toastShow(getContext(), "请填写手机号码");
            return false;
        }

        if(!StringUtils.isChinaPhone(phoneNum)){
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        return true;
    }

    /**
     * The timer runs 60,000 ms in ticks of 1,000 ms. onTick shows the remaining whole seconds, so
     * 45,300 ms left displays 45. onFinish re-enables the button through updateCodeState(true).
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            updateCodeState(true);
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == btnGetCode){
            if(checkPhoneInput()){
                // Focus moves to the code field before the request. The phone text is passed
                // without trimming, although the check above trimmed it.
                etCode.requestFocus();
                sendReqVerificationCode(etPhone.getText().toString());
            }
        } else if(view == btnRegister){
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                if(etPassword != null){
                    etPassword.clearFocus();
                }
                etCode.clearFocus();
                // Focus is cleared from the inputs, and the trimmed phone and code are sent. The
                // password is not passed on here.
                toRegister(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
            }
        } else if(view == viewRegAccount){
            // Switching to account registration only dismisses this dialog. The dismiss override
            // also resets the code button.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The reset runs after the base dismiss, so the countdown never outlives the dialog.
        super.dismiss();
        exitRegister();
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // The base class handles every action first, and then the action codes below are matched.
        super.notifyDataChanged(action, data);
        switch (action){
            // verification code request
            case 211:
                // The code request counts as successful only when the response is a BaseBean with
                // code 200. A null response or any other code re-enables the button, so the user
                // can request the code again.
                BaseBean baseBean = (BaseBean)data;
                if(baseBean != null && baseBean.getCode() == 200){
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                }else{
                    updateCodeState(true);
                }
                break;
            // registration by phone
            case 212:
                // The dialog's state is reset before onRegisterSuccess receives the response, the
                // trimmed phone, and the trimmed password, or an empty string when there is no
                // password field. Any other action value does nothing beyond the base handling.
                exitRegister();
                onRegisterSuccess(data, etPhone.getText().toString().trim(), etPassword == null ? "" : etPassword.getText().toString().trim());
                break;
        }
    }

    /**
     * Called from toRegister only after checkRegisteredInfo has passed, with the trimmed phone and
     * code.
     */
    protected void sendRegAction(String phone, String code){

    }

    /**
     * Called from the code button only after checkPhoneInput has passed, with the phone text as
     * typed.
     */
    protected void sendReqVerificationCode(String phone){

    }
}
