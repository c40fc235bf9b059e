/*
 * Account-information results: a cancellation or a phone change with its UserBean, or a failure
 * carrying a request code, a code and a message.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.UserBean;

public interface OnAccountInformationDetailListener {

    void onSuccessAccountCancellation();

    void onSuccessChangePhone(UserBean userBean);

    void onFailure(int requestCode, int code, String message);
}
