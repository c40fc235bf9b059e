/*
 * Channel or phone-operator login results as a UserBean, or a failure with a request code, a code
 * and a message.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.UserBean;

public interface OnLoginDetailListener {

    void onSuccessChannelLogin(UserBean userBean);

    void onSuccessPhoneNumberOperatorLogin(UserBean userBean);

    void onFailure(int requestCode, int code, String message);
}
