/*
 * PayBean results of creating and notifying channel orders, or a failure with a request code, a
 * code and a message.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.PayBean;

public interface OnPayDetailListener {

    void onSuccessChannelCreateOrder(PayBean response);

    void onSuccessChannelOrderNotify(PayBean response);

    void onFailure(int requestCode, int code, String message);
}
