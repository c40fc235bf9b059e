/*
 * Login dialog kept as one instance per activity; getInstance reuses it only while the same
 * activity asks. Text given early through the setters is stored and applied when onCreateView
 * finds the fields; otherwise the last saved account fills them. A login click checks both fields
 * and then checkRegisteredInfo. It then hands the pair to a LoginPresent bound to this dialog,
 * whose result comes back through notifyDataChanged. Registration and phone login dismiss this
 * dialog first, while find-password opens over it as a child.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.impl.SDKLoginCredentialsImpl;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.DevUtils;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.WXLoginUtil;

import java.util.List;

/**
 * Account and password login. Filled with the last saved account unless setAccountText/setPasswordText
 * gave one; links to registration, phone login, WeChat login (when the package allows it) and the
 * find-password dialog, which is opened as its child. Action 0 (login success) closes it.
 */
public class YJLoginDialog extends YJBaseRegisterDialog {

    /**
     * Shared across calls and cleared in notifyDataChanged, so the next getInstance after any
     * result builds a fresh dialog.
     */
    private static YJLoginDialog instance;

    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private View viewHistory, viewFindPwd, viewRegister, viewPhoneLogin;
    private String account, password;

    public YJLoginDialog(Context context) {
        super(context);
    }

    /**
     * Locking on the class stops two threads from each creating a dialog. The check uses identity,
     * so only the very same activity object gets the kept instance.
     */
    public static YJLoginDialog getInstance(Context context) {
        synchronized (YJLoginDialog.class) {
            // A dialog kept from an activity that has since been finished or recreated is not reused.
            if (null == instance || instance.getActivity() != context) {
                instance = new YJLoginDialog(context);
            }
            return instance;
        }
    }

    /** Kept until the view exists; applied at once when it does. */
    public void setAccountText(String text) {
        account = text;
        // Before onCreateView runs, etAccount is null and the value waits in account.
        if (etAccount != null) etAccount.setText(text);
    }

    public void setPasswordText(String text) {
        password = text;
        if (etPassword != null) etPassword.setText(text);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_login");
    }

    @Override
    protected void onCreateView(View view) {
        setTitleText(loadString("yj_title_login_text"));
        etAccount = (EditText) view.findViewById(loadId("gr_account_login_account"));
        etPassword = (EditText) view.findViewById(loadId("gr_account_login_password"));
        SDKLoginCredentialsImpl credentials = SDKLoginCredentialsImpl.getInstance(getActivity());
        AccountInfo last = credentials.getLastAccount();
        // The saved account is used only when no account was given, and its password replaces any
        // given one. For example, with only setPasswordText("x") called and a saved account
        // "a"/"p", the fields show "a" and "p".
        if (account == null && last != null) {
            account = last.getName();
            password = last.getPassword();
        }
        etAccount.setText(account);
        etPassword.setText(password);

        btnLogin = (Button) view.findViewById(loadId("gr_account_login_log"));
        viewHistory = view.findViewById(loadId("gr_account_login_history"));
        // Hidden when no local account exists, so showHistory is reached only while saved accounts
        // are present.
        viewHistory.setVisibility(credentials.isHaveLocalAccount() ? View.VISIBLE : View.GONE);
        viewFindPwd = view.findViewById(loadId("gr_account_login_findpwd"));
        viewRegister = view.findViewById(loadId("gr_account_login_reg"));
        viewPhoneLogin = view.findViewById(loadId("gr_account_login_phone"));
        // One listener, this dialog, serves all five views; onClick tells them apart by identity.
        for (View v : new View[]{btnLogin, viewHistory, viewFindPwd, viewRegister, viewPhoneLogin}) {
            v.setOnClickListener(this);
        }

        PackageDetailBean.WeChatApp wechat = YLManager.getInstance().getPackageDetailBean().getWechat_app();
        // The extra login row appears only when the package's wechat_app entry exists and its
        // status is non-zero; otherwise both views keep the layout's visibility.
        if (wechat != null && wechat.getStatus() != 0) {
            view.findViewById(loadId("tv_login_tip")).setVisibility(View.VISIBLE);
            View wxLogin = view.findViewById(loadId("yj_wx_login"));
            wxLogin.setVisibility(View.VISIBLE);
            wxLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WXLoginUtil.regToWx(getActivity(), YJLoginDialog.this);
                }
            });
        }
    }

    private void showHistory() {
        // The list is read once when the menu opens; item ids are list indexes, so a click looks
        // its account up by id.
        final List<AccountInfo> accounts = SDKLoginCredentialsImpl.getInstance(getActivity()).getLocalAccountList();
        PopupMenu menu = new PopupMenu(getContext(), viewHistory);
        for (int i = 0; i < accounts.size(); i++) {
            menu.getMenu().add(0, i, i, accounts.get(i).getName());
        }
        menu.setOnMenuItemClickListener(item -> {
            AccountInfo info = accounts.get(item.getItemId());
            setAccountText(info.getName());
            // The setters update both the visible fields and the stored values.
            setPasswordText(info.getPassword());
            return true;
        });
        menu.show();
    }

    @Override
    public void onClick(View v) {
        // super runs first, so the base dialog's own click handling happens for every view before
        // the checks here.
        super.onClick(v);
        if (v == btnLogin) {
            // Both values are trimmed, so a password of only spaces counts as empty. The account
            // is checked first and at most one toast shows.
            String acc = etAccount.getText().toString().trim();
            String pwd = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(acc)) {
                ToastUtils.toastShow(getContext(), "账号不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(getContext(), "密码不能为空");
            } else if (checkRegisteredInfo()) {
                LoginPresent loginPresent = new LoginPresent(getActivity());
                loginPresent.setActionContainer(this);
                loginPresent.accountLogin(acc, pwd);
            }
        } else if (v == viewHistory) {
            showHistory();
        } else if (v == viewFindPwd) {
            // The parent link lets the child hand results back to this dialog, which stays open
            // beneath it.
            YJFindPasswordDialog findDialog = new YJFindPasswordDialog(getActivity());
            findDialog.setParentContainer(this);
            findDialog.show();
        } else if (v == viewRegister) {
            // The emulator and closed-registration checks return before dismiss, so a refused
            // click leaves this dialog open; a flag value of 0 means not allowed.
            if (DevUtils.isEmulator(getActivity()) && YLManager.getInstance().getPackageDetailBean().getAllow_simulate() == 0) {
                ToastUtils.toastShow(getActivity(), "请使用手机设备注册！");
                return;
            }
            if (YLManager.getInstance().getPackageDetailBean().getAllow_acc_reg() == 0) {
                ToastUtils.toastShow(getActivity(), "注册已关闭");
                return;
            }
            // Dismissed before the next dialog is shown, so only one of them is on screen.
            dismiss();
            YJRegisterByAccountDialog dialog = YJRegisterByAccountDialog.getInstance(getActivity());
            dialog.setShowCloseButton(false);
            dialog.show();
        } else if (v == viewPhoneLogin) {
            dismiss();
            YJLoginByPhoneDialog dialog = new YJLoginByPhoneDialog(getActivity());
            dialog.setShowCloseButton(false);
            dialog.show();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // Only action 0 passes the account and password on. They are read from the fields as
        // shown, untrimmed, unlike the login click.
        if (action == 0) {
            onRegisterSuccess(data, etAccount.getText().toString(), etPassword.getText().toString());
        }
        super.notifyDataChanged(action, data);
        // Cleared after every action, not only success, so a later getInstance never returns this
        // dialog.
        instance = null;
    }
}
