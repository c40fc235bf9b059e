/*
 * Channel order results for a screen; both hooks default to doing nothing.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.PayBean;

public interface PayView {

    default void addChannelCreateOrder(PayBean payBean) {
    }

    default void addChannelOrderNotify(PayBean payBean) {
    }
}
