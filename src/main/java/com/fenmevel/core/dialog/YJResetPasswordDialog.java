/*
 * Runs a password-change dialog for the logged-in user, with old, new and confirm fields, each
 * with a checkbox that shows or masks its text. Confirm validates the old password, then the new
 * and confirm pair, and then a UserCenterPresent sends the uid, old password, confirmed new
 * password and token from YLManager's user bean. notifyDataChanged takes the result. On code 200
 * it saves the username with the new password as an AccountInfo, saves the result as user-bean
 * JSON, and closes the dialog. Any other outcome shows a toast and leaves the dialog open. The
 * dialog cannot be cancelled, so the back view, which reopens the user center, or a successful
 * change is the way out.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

/**
 * 重置密码
 */
public class YJResetPasswordDialog extends YJBaseDialog implements View
        .OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View btnBack;
    private Button btnConfirm;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmNewPwd;
    private CheckBox gr_cbox_opwd;
    private CheckBox gr_cbox_npwd;
    private CheckBox gr_cbox_cpwd;

    public YJResetPasswordDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_view_resetpwd");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_modify_pwd_text"));

        etOldPwd = (EditText) view.findViewById(loadId("gr_old_pwd_dialog"));
        etNewPwd = (EditText) view.findViewById(loadId("gr_new_pwd"));
        etConfirmNewPwd = (EditText) view.findViewById(loadId("gr_confirm_new_pwd"));
        // The back view may be absent from the layout, so it is null-checked before use. The
        // confirm button and the three checkboxes are used without checks.
        btnBack = view.findViewById(getLeftButtonId());
        btnConfirm = (Button) view.findViewById(loadId("gr_account_forgetpwd_log_dialog"));
        gr_cbox_opwd = (CheckBox) view.findViewById(loadId("gr_cbox_opwd"));
        gr_cbox_npwd = (CheckBox) view.findViewById(loadId("gr_cbox_npwd"));
        gr_cbox_cpwd = (CheckBox) view.findViewById(loadId("gr_cbox_cpwd"));

        if ( btnBack != null) btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        gr_cbox_cpwd.setOnCheckedChangeListener(this);
        gr_cbox_opwd.setOnCheckedChangeListener(this);
        gr_cbox_npwd.setOnCheckedChangeListener(this);

        showLogo(!isHideLogo());
        applyDialogCompat();
    }


    /**
     * Both values must be non-empty, 6 to 18 characters long, and equal, checked in that order.
     * For example, "abc12" fails the length check, and "abc123" against "abc124" fails the match.
     * A mismatched pair where one value is too short reports the format error, not the mismatch.
     */
    private boolean checkNewPwd(String newPwd, String confirmNewPwd) {
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmNewPwd)) {
            ToastUtils.toastShow(getContext(), "新密码不能为空");
            return false;
        } else {
            if (newPwd.length() < 6 || newPwd.length() > 18 || confirmNewPwd.length() < 6 || confirmNewPwd
                    .length() > 18) {
                ToastUtils.toastShow(getContext(), "密码格式错误");
                return false;
            }
        }

        if (!newPwd.equals(confirmNewPwd)) {
            ToastUtils.toastShow(getContext(), "新密码和确认密码不一致");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // The user center is opened before this dialog is dismissed.
        if (view == btnBack) {
            YLManager.getInstance().openUsercenter();
            dismiss();
        } else if (view == btnConfirm) {
            String oldPwd = etOldPwd.getText().toString().trim();
            String confirmNewPwd = etConfirmNewPwd.getText().toString().trim();
            String newPwd = etNewPwd.getText().toString().trim();

            if (!checkPassword(oldPwd)) {
                return;
            }

            if (!checkNewPwd(newPwd, confirmNewPwd)) {
                return;
            }

            UserCenterPresent userCenterPresent = new UserCenterPresent(getActivity());
            userCenterPresent.setActionContainer(this);
            // checkNewPwd has already shown that the new and confirm values are equal, so passing
            // confirmNewPwd sends the new password.
            userCenterPresent.resetPassword(YLManager.getInstance().getUserBean().getUid(), oldPwd, confirmNewPwd, YLManager.getInstance().getUserBean().getToken());
        }
    }

    /**
     * The old password must be non-empty and 6 to 18 characters long. This is the same length
     * range used for the new password.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getContext(), "旧密码不能为空");
            return false;
        }

        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.toastShow(getContext(), "密码格式错误");
            return false;
        }
        return true;
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        if(data!="NULL") {
            BaseBean baseBean = (BaseBean) data;
            // Only a BaseBean with code 200 counts as success, and the server's message is shown
            // as a toast.
            if (baseBean != null && baseBean.getCode() == 200) {
                Toast.makeText(mContext, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setName(YLManager.getInstance().getUserBean().getUsername());
                // The saved password is read from the new-password field when the response
                // arrives, not when the request was sent.
                accountInfo.setPassword(etNewPwd.getText().toString().trim());
                YLSharePreferences.saveAccount(getActivity(), accountInfo);
                // The response's result is converted to JSON and saved as the user bean. The
                // dialog is then dismissed.
                YLSharePreferences.saveUserBean(Utils.getContext(),Utils.toJson(baseBean.getResult()));
                dismiss();
            } else {
                // On failure, the server's message is shown if a bean came back, and a generic
                // toast otherwise. The dialog stays open so the user can retry.
                if (baseBean != null){
                    Toast.makeText(mContext, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,"失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            Toast.makeText(mContext,"失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == gr_cbox_opwd) {
            if (isChecked) {
                etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (compoundButton == gr_cbox_npwd) {
            if (isChecked) {
                etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (compoundButton == gr_cbox_cpwd) {
            if (isChecked) {
                etConfirmNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etConfirmNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
