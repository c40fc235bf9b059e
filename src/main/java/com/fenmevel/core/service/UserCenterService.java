/*
 * All four calls post to the SDK host from YLManager.getSDKUrl and block. The common parameters
 * carry uid and token when a user is logged in, and resetPassword also sends its own uid and token
 * arguments inside the encrypted data.
 */
package com.fenmevel.core.service;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * User-centre requests of the logged-in user.
 */
public class UserCenterService extends BaseService {

    /**
     * Its reply is parsed as a UserBean envelope, unlike the raw BaseBean of the bind calls.
     */
    public BaseBean<UserBean> resetPassword(String uid, String oldPwd, String newPwd, String token) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "usercenter/resetPassword",
                data("uid", uid, "old_password", oldPwd, "new_password", newPwd, "token", token),
                new TypeToken<BaseBean<UserBean>>() {}.getType());
    }

    public BaseBean bindPhone(String phone, String code) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "usercenter/bindPhone",
                data("phone", phone, "code", code), BaseBean.class);
    }

    public BaseBean unbindPhone(String phone, String code) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "usercenter/unbindPhone",
                data("phone", phone, "code", code), BaseBean.class);
    }

    /** The user's vouchers, or null when the request failed. */
    public List<VoucherItem> userVoucherList() throws Exception {
        // result() turns a non-200 code into null, so callers must treat null as failure, not as
        // an empty list.
        return result(post(YLManager.getInstance().getSDKUrl(),
                "usercenter/userVoucherList", data(), new TypeToken<BaseBean<List<VoucherItem>>>() {}.getType()));
    }
}
