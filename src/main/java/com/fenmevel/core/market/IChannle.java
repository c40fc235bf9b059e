/*
 * Identified by getChannleId and set up through one of three init overloads, a channel is then
 * told the user ID, registration, payments (a PayResultBean, or product and price with optional
 * order details), logout, activity resume and pause, and extra string data.
 */
package com.fenmevel.core.market;

import android.app.Activity;

import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.model.PayResultBean;

/**
 * Media/attribution reporting channel.
 */
public interface IChannle {

    String getChannleId();

    void init(Activity activity);

    void init(Activity activity, String data);

    void init(Activity activity, BaseMedia media);

    void setUserUniqueID(String uid);

    void registSuccess();

    void pay(PayResultBean payResult);

    void pay(String product, float price);

    void pay(String product, float price, String transId);

    void pay(String product, float price, String transId, int count, long itime);

    void onLogout();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void submitExtraData(Activity activity, String... params);
}
