/*
 * Account-information screen hooks: cancellation done, phone changed with the new UserBean, or a
 * failure message.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.UserBean;

public interface AccountInformationView {

    void addAccountCancellation();

    void addChangePhone(UserBean userBean);

    void onFailure(String message);
}
