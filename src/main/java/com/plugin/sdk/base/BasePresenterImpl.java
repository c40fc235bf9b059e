/*
 * Receives model results through five listener interfaces and hands each one to the view that owns
 * it; failures are also shown as a toast. Nothing here assigns the view fields. Each success
 * callback dereferences exactly one of them, so that view must be set before its response arrives.
 */
package com.plugin.sdk.base;

import android.content.Context;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.plugin.sdk.model.OnAccountInformationDetailListener;
import com.plugin.sdk.model.OnDataLogDetailListener;
import com.plugin.sdk.model.OnLoginDetailListener;
import com.plugin.sdk.model.OnPayDetailListener;
import com.plugin.sdk.model.OnPrivacyUrlDetailListener;
import com.plugin.sdk.view.AccountInformationView;
import com.plugin.sdk.view.LoginView;
import com.plugin.sdk.view.PayView;
import com.plugin.sdk.view.PrivacyUrlView;

public class BasePresenterImpl implements OnDataLogDetailListener,
        OnPrivacyUrlDetailListener,
        OnAccountInformationDetailListener,
        OnLoginDetailListener,
        OnPayDetailListener {

    protected LoginView loginView;
    protected PrivacyUrlView privacyUrlView;
    protected PayView payView;
    protected AccountInformationView accountInformationView;
    protected Context context;

    @Override
    public void onFailure(int requestCode, int code, String message) {
        // Only request codes 2007 and 3006 reach a view; any other request code gets just the
        // toast.
        switch (requestCode) {
            // 令牌登录
            case 2007:
                loginView.onFailure(message);
                break;
            // 账号注销
            case 3006:
                accountInformationView.onFailure(message);
                break;
        }
        // Runs after the switch for every request code, so login and account-cancellation failures
        // reach both the view and a toast. It uses the context from Utils, not the context field.
        ToastUtils.toastShow(Utils.getContext(),message);
    }

    @Override
    public void onSuccessAccountCancellation() {
        // Cancellation success carries no data; the view is only told that it happened.
        accountInformationView.addAccountCancellation();
    }

    @Override
    public void onSuccessChangePhone(UserBean model) {
        accountInformationView.addChangePhone(model);
    }

    @Override
    public void onSuccessChannelCreateOrder(PayBean response) {
        // Order creation and order notification both go to payView, each through its own method.
        payView.addChannelCreateOrder(response);
    }

    @Override
    public void onSuccessChannelLogin(UserBean userBean) {
        loginView.addChannelLogin(userBean);
    }

    @Override
    public void onSuccessChannelOrderNotify(PayBean response) {
        payView.addChannelOrderNotify(response);
    }

    @Override
    public void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
        // Phone-number operator login reuses the token-login path on loginView rather than a
        // method of its own.
        loginView.addTokenLogin(userBean);
    }

    @Override
    public void onSuccessPrivacyUrl(PackageDetailBean response) {
        privacyUrlView.addPrivacyUrl(response);
    }
}
