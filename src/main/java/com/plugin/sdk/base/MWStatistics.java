package com.plugin.sdk.base;

import java.util.HashMap;

/**
 * Contract for statistics (analytics) plugins, on top of the shared MWPlugin hooks.
 */
public interface MWStatistics extends MWPlugin {

    void action(String event, HashMap<String, Object> params);

    void creatingRole(String roleName);

    void levelLog(int level);

    void pay(String orderId, String productName, String payType, boolean isSuccess, int amount, String currency);

    void registered(String userId, String registerType);

    /**
     * 统计SDK类型
     */
    String sdkType();
}
