/*
 * Each call runs BaseService.post against the host from YLManager.getSDKUrl, blocking the calling
 * thread, and returns the parsed envelope without checking its code. The login and registration
 * calls share user(), which parses the result as UserBean. realName, cancleAccount and submitData
 * parse into a raw BaseBean, so their result stays untyped.
 */
package com.fenmevel.core.service;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Sign-in requests: registration, the login ways, real-name check, cancellation and role data.
 */
public class LoginService extends BaseService {

    /**
     * Built once and reused by every user() call; the TypeToken subclass keeps the generic
     * UserBean argument that BaseBean.class alone would lose.
     */
    private static final Type USER = new TypeToken<BaseBean<UserBean>>() {}.getType();

    /**
     * keyValues must alternate key and value; data() casts each even-indexed entry to String.
     */
    private BaseBean<UserBean> user(String path, Object... keyValues) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), path, data(keyValues), USER);
    }

    public BaseBean<UserBean> accountRegist(String account, String password) throws Exception {
        return user("user/accountRegist", "account", account, "password", password);
    }

    public BaseBean<UserBean> accountLogin(String account, String password) throws Exception {
        return user("user/accountLogin", "account", account, "password", password);
    }

    public BaseBean<UserBean> phoneLogin(String phone, String code) throws Exception {
        return user("user/phoneLogin", "phone", phone, "code", code);
    }

    public BaseBean<UserBean> autoLogin(String token, String uid) throws Exception {
        return user("user/autoLogin", "token", token, "uid", uid);
    }

    /** code is the WeChat authorisation code. */
    public BaseBean<UserBean> wxLogin(String code) throws Exception {
        return user("user/wxLogin", "code", code);
    }

    public BaseBean<UserBean> taptapLogin(String kid, String macKey) throws Exception {
        return user("user/taptapLogin", "kid", kid, "mac_key", macKey);
    }

    public BaseBean realName(String realName, String idCard, String uid, String token) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "user/realName",
                data("realname", realName, "idcard", idCard, "uid", uid, "token", token), BaseBean.class);
    }

    public BaseBean cancleAccount() throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "user/cancleAccount", data(), BaseBean.class);
    }

    /**
     * fields() turns extraData into a map through a Gson round trip, so its field names become the
     * request keys.
     */
    public BaseBean submitData(YLUserExtraData extraData) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "user/submitData", fields(extraData), BaseBean.class);
    }
}
