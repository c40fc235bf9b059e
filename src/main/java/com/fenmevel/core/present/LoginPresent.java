/*
 * Starts login, registration and real-name requests through SDKConnectorImpl and hands results to
 * the UI through the IActionContainer, using action codes 0, 218, 224 and 225. Each login request
 * uses a LoginCallback subclass. All of them except the WeChat one call super.onSuccess first, so
 * the shared login steps run before the container is notified. setActionContainer must be called
 * before any response arrives, since the callbacks use mActionContainer without a null check.
 * Methods that show progress cast the context to Activity, so they need an Activity context.
 */
package com.fenmevel.core.present;

import android.app.Activity;
import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.dialog.YJLoginDialog;
import com.fenmevel.core.impl.SDKLoginCredentialsImpl;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.LoginCallback;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.YLSharePreferences;

public class LoginPresent {
    private Context mContext;
    private IActionContainer mActionContainer;

    public LoginPresent(Context context) {
        mContext = context;
    }

    /**
     * 账号登录
     * @param account
     * @param password
     */
    public void accountLogin(final String account, final String password) {
        YLManager.getInstance().showProgress((Activity) mContext);
        SDKConnectorImpl.getInstance().login(mContext, account, password, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if(bean != null) {
                    UserBean data = (UserBean) bean.getResult();
                    // The container receives the UserBean from the result, not the wrapper bean.
                    mActionContainer.notifyDataChanged(0, data);
                    // Credentials are stored only after the shared LoginCallback steps have run in
                    // super.onSuccess.
                    SDKLoginCredentialsImpl.getInstance(mContext).setCurrentAccount(account, password);
                }
            }
        });
    }

    /**
     * 自动登录
     * @param token
     * @param uid
     * @param sdkCallBack
     */
    public void autoLogin(final String token, final String uid, final YLAPI.SDKCallBack sdkCallBack) {
        // No progress is shown here, though LoginCallback.onResult still calls dismissProgress.
        SDKConnectorImpl.getInstance().autoLogin(mContext, token, uid, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onFailed(BaseBean bean) {
                super.onFailed(bean);
                // After the failure toast and callBackFail, a saved account reopens the login
                // dialog prefilled and without a close button. With no saved account, nothing more
                // is shown.
                AccountInfo accountInfo = YLSharePreferences.getAccount(YLManager.getInstance().getActivity());
                if (accountInfo != null) {
                    YJLoginDialog loginDialog = YJLoginDialog.getInstance(YLManager.getInstance().getActivity());
                    loginDialog.setShowCloseButton(false);
                    loginDialog.setAccountText(accountInfo.getName());
                    loginDialog.setPasswordText(accountInfo.getPassword());
                    loginDialog.show();
                }
            }

            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
            }
        });
    }

    public void setActionContainer(IActionContainer actionContainer) {
        mActionContainer = actionContainer;
    }

    /**
     * 手机号登录注册
     * @param phone
     * @param code
     */
    public void phoneLogin(String phone, String code) {
        YLManager.getInstance().showProgress((Activity) mContext);
        SDKConnectorImpl.getInstance().loginAndRegWithPhone(phone, code,
                new LoginCallback<BaseBean<UserBean>>() {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                        super.onSuccess(bean);
                        if(bean != null) {
                            UserBean data = (UserBean) bean.getResult();
                            // Action 218 carries the UserBean; no credentials are saved for phone
                            // login.
                            mActionContainer.notifyDataChanged(218, data);
                        }
                    }
                });
    }

    /**
     * 微信code登录注册
     * @param code
     */
    public void wxLogin(String code) {
        SDKConnectorImpl.getInstance().wxLogin(code, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean bean) {
                // super.onSuccess is not called, so the notice, real-name, order-reporting and
                // voucher steps are skipped here, and the whole bean goes out as action 224.
                if(bean != null) {
                    mActionContainer.notifyDataChanged(224, bean);
                }
            }
        });
    }

    /**
     * taptap授权码登录注册
     * @param kid
     * @param macKey
     */
    public void taptapLogin(String kid, String macKey) {
        SDKConnectorImpl.getInstance().taptapLogin(kid, macKey, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean bean) {
                // super.onSuccess runs only for a non-null bean, and action 225 receives the whole
                // bean rather than its UserBean.
                if (bean != null) {
                    super.onSuccess(bean);
                    mActionContainer.notifyDataChanged(225, bean);
                }
            }
        });
    }

    /**
     * 注册
     */
    public void register(final String account, final String password) {
        YLManager.getInstance().showProgress((Activity) mContext);
        SDKConnectorImpl.getInstance().registerByAccount(mContext, account, password,
                new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if(bean != null) {
                    UserBean data = (UserBean) bean.getResult();
                    mActionContainer.notifyDataChanged(0, data);
                    SDKLoginCredentialsImpl.getInstance(mContext).setCurrentAccount(account, password);
                }
            }
        });
    }

    /**
     * 实名认证
     * @param name
     * @param idNumber
     * @param user
     */
    public void realName(final String name, final String idNumber, final UserBean user){
        YLManager.getInstance().showProgress((Activity) mContext);
        // user must be non-null, because its uid and token are read before the request is sent.
        SDKConnectorImpl.getInstance().realNameVerify(name, idNumber, user.getUid(), user.getToken(),
                new DefaultCallback<BaseBean<?>>() {
                    @Override
                    public void onResult(String flag, BaseBean<?> result) {
                        YLManager.getInstance().dismissProgress();
                    }

                    @Override
                    protected void onFailed(BaseBean<?> bean) {
                        super.onFailed(bean);
                        // A failure reaches the game through callBackFail and reaches the UI as
                        // action 0 with the failed bean.
                        YLManager.getInstance().callBackFail(bean);
                        mActionContainer.notifyDataChanged(0, bean);
                    }

                    @Override
                    protected void onSuccess(BaseBean bean) {
                        super.onSuccess(bean);
                        if(bean.getCode() == 12000){
                            ToastUtils.toastShow(mContext, bean.getMsg());
                            return;
                        }
                        //成功：返回前端已脱敏的姓名和身份证号
                        UserBean.Auth auth = new UserBean.Auth();
                        auth.setRealname(StringUtils.maskName(name));
                        auth.setCard(StringUtils.maskIdCard(idNumber));
                        user.setAuth(auth);
                        user.setIsauth(1);
                        YLManager.getInstance().callBackSuccess(user);
                        mActionContainer.notifyDataChanged(0, bean);
                    }
        });
    }

    /**
     * 提交上下文数据
     * @param extraData
     */
    public void submitData(YLUserExtraData extraData){
        // Passed straight through, with no callback.
        SDKConnectorImpl.getInstance().submitData(extraData);
    }

}
