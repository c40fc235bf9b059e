package com.fenmevel.core.utils;

import android.app.Activity;
import android.content.Context;

import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.present.LoginPresent;

import java.lang.reflect.Proxy;

/**
 * TapTap login through the TapTap SDK, reached by reflection: a game that ships the SDK gets the
 * login, one without it gets a toast. The token's kid and mac_key go to the server, whose answer
 * reaches the asking container (action 225).
 */
public class TapLogin {

    static final String LOGIN_HELPER = "com.taptap.sdk.TapLoginHelper";
    private static final TapLogin instance = new TapLogin();

    private TapLogin() {
    }

    public static TapLogin getInstance() {
        return instance;
    }

    public void loginToTapTap(final Activity activity, String clientId, String clientToken, final IActionContainer container) {
        try {
            Class<?> helper = Class.forName(LOGIN_HELPER);
            helper.getMethod("init", Context.class, String.class).invoke(null, activity, clientId);
            Class<?> callbackType = Class.forName(LOGIN_HELPER + "$TapLoginResultCallback");
            Object callback = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class[]{callbackType}, (proxy, method, args) -> {
                if ("onLoginSuccess".equals(method.getName())) {
                    Object token = args[0];
                    LoginPresent present = new LoginPresent(activity);
                    present.setActionContainer(container);
                    present.taptapLogin((String) token.getClass().getField("kid").get(token),
                            (String) token.getClass().getField("mac_key").get(token));
                } else if ("onLoginError".equals(method.getName())) {
                    ToastUtils.toastShow(activity, "TapTap登录失败");
                }
                return null;
            });
            helper.getMethod("registerLoginCallback", callbackType).invoke(null, callback);
            helper.getMethod("startTapLogin", Activity.class, String[].class).invoke(null, activity, new String[]{"public_profile"});
        } catch (ClassNotFoundException e) {
            ToastUtils.toastShow(activity, "TapTap登录不可用");
        } catch (Exception e) {
            LogUtil.e("TapTap login failed: " + e);
        }
    }

    public void logout() {
        try {
            Class.forName(LOGIN_HELPER).getMethod("logout").invoke(null);
        } catch (Exception e) {
            LogUtil.d("TapTap SDK absent, nothing to log out");
        }
    }
}
