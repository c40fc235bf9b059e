/*
 * Login results for a screen; only addChannelLogin must be implemented, and the other two hooks
 * default to doing nothing.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.UserBean;

public interface LoginView {

    void addChannelLogin(UserBean userBean);

    default void addTokenLogin(UserBean userBean) {
    }

    default void onFailure(String message) {
    }
}
