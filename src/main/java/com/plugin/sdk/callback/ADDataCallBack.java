/*
 * Ad data handed back to the SDK: a network placement with its data bean, an ad order, and channel
 * notifications.
 */
package com.plugin.sdk.callback;

import com.plugin.sdk.bean.ADDataBean;

public interface ADDataCallBack {

    void networkPlacementId(String media, String placementId, ADDataBean adDataBean);

    void adOrder(String adOrderData, String adOrderId);

    void sdkNotify(String channel, String notify);
}
