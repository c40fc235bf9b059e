/*
 * Links the TapTap SDK's login callback to the app without compiling against the SDK. A dynamic
 * proxy implements the SDK's nested callback interface; then the helper is initialised, the proxy
 * registered and login started, in that order. A success callback builds a new LoginPresent bound
 * to the given container. An error, or an SDK that is not available, only shows a toast.
 */
package com.fenmevel.core.utils;

import android.app.Activity;

import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.present.LoginPresent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * TapTap login through the optional TapTap SDK (by reflection). The TapTap token's kid and
 * mac_key go to LoginPresent.taptapLogin, which answers the asking container with action 225.
 */
public class TapLogin {
    private static final TapLogin instance = new TapLogin();

    private TapLogin() {
    }

    public static TapLogin getInstance() {
        return instance;
    }

    public void loginToTapTap(final Activity activity, String clientId, String clientToken, final IActionContainer container) {
        try {
            // The nested interface is named with a dollar sign; when the SDK is absent this throws
            // the ClassNotFoundException handled below.
            Class<?> callbackClass = Class.forName(TaptapReflectionHelper.LOGIN_HELPER + "$TapLoginResultCallback");
            Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[]{callbackClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // equals, hashCode and toString called on the proxy are answered by
                            // the handler itself instead of reaching the login branches.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            if ("onLoginSuccess".equals(method.getName())) {
                                Object token = args[0];
                                // The token's fields are read as public fields; String.valueOf
                                // turns a null field into the text null.
                                String kid = String.valueOf(token.getClass().getField("kid").get(token));
                                String macKey = String.valueOf(token.getClass().getField("mac_key").get(token));
                                LoginPresent present = new LoginPresent(activity);
                                present.setActionContainer(container);
                                present.taptapLogin(kid, macKey);
                            } else if ("onLoginError".equals(method.getName())) {
                                ToastUtils.toastShow(activity, "TapTap登录失败");
                            }
                            return null;
                        }
                    });
            TaptapReflectionHelper.invokeStatic(TaptapReflectionHelper.LOGIN_HELPER, "init", activity.getApplicationContext(), clientId);
            // Must come before startTapLogin so that the login answer reaches the proxy.
            TaptapReflectionHelper.invokeStatic(TaptapReflectionHelper.LOGIN_HELPER, "registerLoginCallback", callback);
            // invokeStatic returns false when the method is missing or throws, so only a failed
            // start is reported to the user.
            if (!TaptapReflectionHelper.invokeStatic(TaptapReflectionHelper.LOGIN_HELPER, "startTapLogin",
                    activity, new String[]{"public_profile"})) {
                ToastUtils.toastShow(activity, "TapTap登录不可用");
            }
        } catch (ClassNotFoundException e) {
            LogUtil.w("TapTap SDK not bundled");
            ToastUtils.toastShow(activity, "TapTap登录不可用");
        }
    }

    public void logout() {
        TaptapReflectionHelper.invokeStatic(TaptapReflectionHelper.LOGIN_HELPER, "logout");
    }
}
