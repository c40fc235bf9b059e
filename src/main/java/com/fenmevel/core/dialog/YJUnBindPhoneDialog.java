/*
 * Runs the flow for unbinding the phone from the signed-in account: the user enters the phone,
 * requests a verification code, then submits the phone and the code. Both requests go through
 * presenters that get this dialog as their action container, and their results come back through
 * notifyDataChanged, keyed by request type. A successful code request disables the code button and
 * starts a 60-second countdown that re-enables it. A successful unbind clears the stored mobile,
 * resets the button and closes the dialog, and each dismiss cancels the timer so it stops updating
 * the button.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJUnBindPhoneDialog extends YJBaseDialog implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private Button btn_un_bind_phone;
    private TextView btnCode;
    private View btnBack;

    public YJUnBindPhoneDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_view_bindphone");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_unbind_phone_text"));
        TextView tvAccount = (TextView) view.findViewById(loadId("gr_bindphone_tv_account_dialog"));
        btnCode = (TextView) view.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
        et_phone = (EditText) view.findViewById(loadId("gr_bind_phone_dialog"));
        et_code = (EditText) view.findViewById(loadId("gr_code_bindphone_dialog"));
        btn_un_bind_phone = (Button) view.findViewById(loadId("gr_btn_bind_phone_dialog"));
        // The back button may be absent from the layout, hence the null check before a listener is
        // set on it.
        btnBack = view.findViewById(getLeftButtonId());

        tvAccount.setText(YLManager.getInstance().getUserBean().getUsername());
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        btnCode.setOnClickListener(this);
        btn_un_bind_phone.setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View v) {
        // Going back reopens the user center before this dialog closes, and the countdown is
        // stopped so a pending tick does not touch the button.
        if (v == btnBack) {
            YLManager.getInstance().openUsercenter();
            timer.cancel();
            dismiss();
        } else if (v == btnCode) {
            String phone = et_phone.getText().toString().trim();
            if (!checkPhone(phone)) return;
            SystemPresent present = new SystemPresent(getActivity());
            present.setActionContainer(this);
            // Request type 222 here is the one that notifyDataChanged matches to start the
            // countdown.
            present.getVerification(222, DriveEnum.MOBILE, VerifyEnum.UN_BIND_PHONE, phone);
        } else if (v == btn_un_bind_phone) {
            String phone = et_phone.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            // The phone is checked before the code, so an invalid phone shows only the phone
            // message even when the code is also blank.
            if (!checkPhone(phone)) return;
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
                return;
            }
            UserCenterPresent present = new UserCenterPresent(getActivity());
            present.setActionContainer(this);
            present.unbindPhone(phone, code);
        }
    }

    /**
     * Returns true only for a non-empty string that StringUtils.isPhone accepts; each failure
     * shows its own toast and makes the caller return early.
     */
    private boolean checkPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.toastShow(getContext(), "手机号码不能为空");
            return false;
        } else if (!StringUtils.isPhone(phoneNum)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void notifyDataChanged(int requestType, Object data) {
        super.notifyDataChanged(requestType, data);
        // The cast happens before the switch; null data just fails the bean checks below.
        BaseBean bean = (BaseBean) data;
        switch (requestType) {
            case 222:
                // Only a code of 200 starts the countdown; any other result leaves the button
                // enabled, so the user can retry at once.
                if (bean != null && bean.getCode() == 200) {
                    btnCode.setEnabled(false);
                    timer.start();
                }
                break;
            case 223:
                if (bean != null && bean.getCode() == 200) {
                    // Clearing the cached mobile means the user center offers binding instead of
                    // unbinding the next time it builds its menu.
                    YLManager.getInstance().getUserBean().setMobile("");
                    timer.cancel();
                    btnCode.setEnabled(true);
                    btnCode.setText(loadString("yj_get_verification_code_text"));
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    if (bean != null) {
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "解绑失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Counts down 60 s in 1 s steps, and onTick shows whole seconds left by integer division, so
     * 45300 ms left formats as 45.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            btnCode.setEnabled(true);
            btnCode.setText(loadString("yj_get_verification_code_text"));
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            timer.cancel();
        }
    }
}
