/*
 * Runs an account-and-password registration form in a dialog built on the shared register dialog
 * base. onCreateView binds the fields, limits them to ASCII letters, digits and underscore, and
 * asks the SDK connector for a random account to prefill the username and password. updateView
 * marks each field valid or invalid through updateState, and checkRegisteredInfo reads those
 * states back with getEditState before toRegister passes the trimmed credentials to a
 * LoginPresent. notifyDataChanged hands the entered credentials to onRegisterSuccess and clears
 * the cached instance. Other links replace this dialog with the phone login or account login
 * dialog.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.WXLoginUtil;

public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {
    private static final String TAG = "YJRegisterByAccountDialog";

    /**
     * Cached dialog returned by getInstance. notifyDataChanged sets it back to null, so the next
     * getInstance call builds a new dialog even for the same activity.
     */
    private static YJRegisterByAccountDialog instance;

    public YJRegisterByAccountDialog(Context context) {
        super(context);
    }

    /**
     * The class lock keeps two threads from both seeing a null or stale instance and each creating
     * a separate dialog. The activity comparison is by reference.
     */
    public static YJRegisterByAccountDialog getInstance(Context context) {
        synchronized (YJRegisterByAccountDialog.class) {
            // A dialog kept from an activity that has since been finished or recreated is not reused.
            if (null == instance || instance.getActivity() != context) {
                instance = new YJRegisterByAccountDialog(context);
            }
            return instance;
        }
    }

    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirm;
    private ImageView ivDeleteAccount;
    private ImageView ivDeletePassword;
    private ImageView ivDeleteConfirm;
    private Button btnRegister;
    private boolean isRegistering = false;
    private View viewRegPhone;
    private View viewAccountLogin;

    private void exitRegister() {

    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_register");
    }

    @Override
    protected void onCreateView(View view) {
        LogUtil.i(TAG, "YJRegisterByAccountDialog onCreateView");
        setTitleText(loadString("yj_title_register_text"));
        // Views are looked up by name through loadId. The confirm field and its clear icon are
        // null-checked here and throughout the class, so a layout may leave them out. The account
        // and password views are used without checks, so the layout must contain them.
        etAccount = (EditText) view.findViewById(loadId("gr_account_register_account_dialog"));
        etPassword = (EditText) view.findViewById(loadId("gr_account_register_password_dialog"));
        etConfirm = (EditText) view.findViewById(loadId("et_account_register_confirm_password"));

        ivDeleteAccount = (ImageView) view.findViewById(loadId("gr_register_del_account_dialog"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = (ImageView) view.findViewById(loadId("gr_register_del_password_dialog"));
        ivDeletePassword.setOnClickListener(this);
        ivDeleteConfirm = (ImageView) view.findViewById(loadId("iv_register_del_confirm_password"));
        if(ivDeleteConfirm != null){
            ivDeleteConfirm.setOnClickListener(this);
        }
        // This must run after all fields and clear icons are looked up, because initInputMap pairs
        // each field with its icon and initEditText sets filters on the fields.
        initEditText();

        btnRegister = (Button) view.findViewById(loadId("gr_account_register_log_dialog"));
        btnRegister.setOnClickListener(this);

        viewRegPhone = view.findViewById(loadId("yj_layout_phone_register"));
        viewRegPhone.setOnClickListener(this);

        viewAccountLogin = view.findViewById(loadId("yj_register_account_login"));
        viewAccountLogin.setOnClickListener(this);

        // The WeChat tip and button are made visible and wired only when the package's WeChat
        // status is nonzero. With status 0 they keep the visibility set in the layout.
        if(YLManager.getInstance().getPackageDetailBean().getWechat_app().getStatus() != 0){
            view.findViewById(loadId("tv_login_tip")).setVisibility(View.VISIBLE);

            View wxLogin = view.findViewById(loadId("yj_wx_login"));
            wxLogin.setVisibility(View.VISIBLE);
            wxLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WXLoginUtil.regToWx(getActivity(), YJRegisterByAccountDialog.this);
                }
            });
        }

        // A non-null response is cast to RandomAccountBean, and its username and password replace
        // the field text. A null response leaves the fields unchanged.
        SDKConnectorImpl.getInstance().getRandomAccount(getActivity(), new RequestCallback() {
            @Override
            public void onRequestFinished(String requestAction, Object response) {
                if(response != null){
                    RandomAccountBean bean = (RandomAccountBean)response;
                    etAccount.setText(bean.getUsername());
                    etPassword.setText(bean.getPassword());
                }
            }
        });
    }

    private void initEditText() {
        initInputMap();
        // isAllowed accepts a character only if it appears in the allow string. The generic
        // username filter removes rejected characters from typed or pasted input, so pasting "ab-c
        // d" leaves "abcd".
        InputFilter filter = new LoginFilter.UsernameFilterGeneric(){
            @Override
            public boolean isAllowed(char c) {
                String allow="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
                if(allow.indexOf(c)==-1){
                    return false;
                }
                return true;
            }
        };
        // setFilters replaces any filters already on a field, including a maxLength set in the
        // layout. Length is therefore enforced only by the checks in updateView and
        // checkRegisteredInfo.
        etAccount.setFilters(new InputFilter[] {filter});
        etPassword.setFilters(new InputFilter[] {filter});
        if(etConfirm != null){
            etConfirm.setFilters(new InputFilter[] {filter});
        }
    }

    @Override
    protected void updateView(EditText editText) {
        // The account is valid at 6 to 20 characters inclusive. For example, 5 characters is
        // invalid, 20 is valid and 21 is invalid.
        if (editText == etAccount) {
            if (editText.getText().length() >= 6 && editText.getText().length() <= 20) {
                updateState(true, etAccount);
            } else {
                updateState(false, etAccount);
            }
        } else {
            // The password and confirm fields need 6 to 18 characters. Outside that range the
            // field is marked invalid and the method returns before the match check.
            if ((editText == etPassword || editText == etConfirm) && editText != null) {
                if (editText.getText().length() < 6 || editText.getText().length() > 18) {
                    updateState(false, editText);
                    return ;
                }
            }

            // A field in range is first marked valid. Then, if both password and confirm are
            // non-empty, the confirm field's state is set by equality alone. For example, password
            // "abc123" with confirm "abc124" marks confirm invalid even while the password is
            // being edited, and overrides the valid state just given to confirm.
            updateState(true, editText);
            if (etConfirm != null && ! TextUtils.isEmpty(etPassword.getText()) && ! TextUtils.isEmpty(etConfirm.getText())) {
                if (! etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                    updateState(false, etConfirm);
                } else {
                    updateState(true, etConfirm);
                }
            }
        }
    }

    /**
     * A new presenter is made for each attempt, and this dialog is set as its action container.
     */
    private void toRegister(String account, String password) {
        LoginPresent loginPresent = new LoginPresent(getActivity());
        loginPresent.setActionContainer(this);
        loginPresent.register(account, password);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for every click, so the base class handles its own views before
        // the checks below.
        super.onClick(view);
        if (view == ivDeleteAccount) {
            etAccount.setText("");
            // An emptied field is reset to the valid state, so it shows no error until it is
            // checked again.
            updateState(true, etAccount);
        } else if (view == ivDeletePassword) {
            etPassword.setText("");
            updateState(true, etPassword);
        } else if (view == ivDeleteConfirm) {
            etConfirm.setText("");
            updateState(true, etConfirm);
        } else if (view == btnRegister) {
            if (checkRegisteredInfo()) {
                etAccount.clearFocus();
                etPassword.clearFocus();
                if (etConfirm != null) {
                    etConfirm.clearFocus();
                }
                // Focus is cleared from every field, then the trimmed account and password are
                // sent. Sending happens only after every check in checkRegisteredInfo has passed.
                toRegister(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        }else if(view == viewRegPhone){
            // This dialog is dismissed before a new phone login dialog without a close button is
            // shown.
            dismiss();
            YJLoginByPhoneDialog phoneDialog = new YJLoginByPhoneDialog(getActivity());
            phoneDialog.setShowCloseButton(false);
            phoneDialog.show();
        } else if(view == viewAccountLogin){
            // A zero allow_acc_login value shows a toast and keeps this dialog open. The login
            // dialog is not opened.
            if(YLManager.getInstance().getPackageDetailBean().getAllow_acc_login() == 0){
                ToastUtils.toastShow(getActivity(), "登录已关闭");
                return;
            }

            dismiss();
            YJLoginDialog loginDialog = YJLoginDialog.getInstance(getActivity());
            loginDialog.setShowCloseButton(false);
            loginDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, clears isRegistering before the default key handling runs.
        isRegistering = false;
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            exitRegister();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean checkRegisteredInfo() {
        // Checks run in the order account, password, confirm, then the base check. The first
        // failure shows one toast and returns false. Calling updateView again here refreshes the
        // field's error state.
        if (TextUtils.isEmpty(etAccount.getText()) || ! getEditState(etAccount)) {
            // The message is formatted with the bounds 6 and 20, which match the range in
            // updateView. Changing one range means changing the other.
            ToastUtils.toastShow(getContext(), String.format(getContext().getString(loadString("yj_account_must_be_text")), 6, 20));
            updateView(etAccount);
            return false;
        }

        if (TextUtils.isEmpty(etPassword.getText()) || ! getEditState(etPassword)) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
            updateView(etPassword);
            return false;
        }

        if (etConfirm != null) {
            // An empty confirm field gets its own message. A non-empty confirm field whose stored
            // state is invalid gets the not-identical message, whichever check in updateView set
            // that state.
            if (TextUtils.isEmpty(etConfirm.getText())) {
                ToastUtils.toastShow(getContext(), getEnterPasswordAgainTips());
                updateState(false, etConfirm);
                return false;
            }

            if (! getEditState(etConfirm)) {
                ToastUtils.toastShow(getContext(), getPasswordNotIdenticalTips());
                updateState(false, etConfirm);
                return false;
            }
        }

        // The base check is reached only when every local check has passed.
        return super.checkRegisteredInfo();
    }

    @Override
    protected void initInputMap() {
        // Each field is paired with its clear icon. The confirm pair is registered only when the
        // layout contains the confirm field.
        addEditText(etAccount, ivDeleteAccount);
        addEditText(etPassword, ivDeletePassword);
        if (etConfirm != null) {
            addEditText(etConfirm, ivDeleteConfirm);
        }
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // An emptied field is reset to valid, and then the confirm field is checked again. An
        // empty confirm is reset to valid. A non-empty confirm goes back through updateView:
        // clearing the password while confirm holds "abc123" passes the length check and skips the
        // match check, so confirm stays valid.
        if (editText != null) {
            if (TextUtils.isEmpty(editText.getText())) {
                updateState(true, editText);

                if (etConfirm != null) {
                    if (TextUtils.isEmpty(etConfirm.getText())) {
                        updateState(true, etConfirm);
                    } else {
                        updateView(etConfirm);
                    }
                }
            }
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // Runs for every action value. The current field text is passed to onRegisterSuccess
        // before the base handling runs, and instance is cleared last so a later getInstance call
        // builds a new dialog.
        onRegisterSuccess(data, etAccount.getText().toString(), etPassword.getText().toString());
        super.notifyDataChanged(action, data);
        instance = null;
    }

}
