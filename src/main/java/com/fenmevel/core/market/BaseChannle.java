/*
 * Supplies default behaviour for every channel so subclasses override only what they need. The
 * constructor builds one connector by reflection. init, registSuccess, pay(PayResultBean) and
 * onRequestPermissionsResult each turn an event into a string payload and pass it to
 * connector.reportedData, together with getChannelType() and getChannleId(), both of which
 * subclasses may redefine. Each of these reporting paths does nothing when the connector is null,
 * so a failed reflective load turns reporting off without any error reaching the caller. The other
 * callbacks are empty hooks.
 */
package com.fenmevel.core.market;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenmevel.core.base.CommonConnector;
import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.utils.Utils;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类：IChannle的基类主要是实现IChannle接口的方法，子类只用重写需要重写的方法。
 */
public class BaseChannle implements IChannle {

    public String channelType;

    /**
     * Written into the init, registration and permission payloads; this class never assigns it,
     * and with a null value JSONObject.put drops the key instead of writing null.
     */
    public String appid;
    public String appkey;
    public boolean isSDKReport = true;

    public BaseMedia mBaseMedia;
    public CommonConnector connector;

    /**
     * Becomes the first argument of every reportedData call made here; it returns a constant
     * rather than the channelType field, so a subclass must override this method to change the
     * tag.
     */
    public String getChannelType() {
        return "official";
    }

    @Override
    public String getChannleId() {
        return "official";
    }

    /**
     * Loads the connector implementation by name and calls its no-argument constructor even if
     * that constructor is not public, because setAccessible lifts the access check. A missing
     * class, a missing constructor or a failed cast is only printed, which leaves connector null.
     */
    public BaseChannle() {
        try {
            Class<?> cls = Class.forName("com.fenmevel.core.SDKConnectorImpl");
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            connector = (CommonConnector) ctor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity) {
        if (connector == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appid);
            json.put("PrivacyStatus", true);
            json.put("init", true);
            connector.reportedData(getChannelType(), json.toString(), getChannleId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity, String data) {
        if (connector == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appid);
            json.put("PrivacyStatus", true);
            json.put("init", true);
            connector.reportedData(getChannelType(), json.toString(), getChannleId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity, BaseMedia sdkConfigBean) {
        this.init(activity);
    }

    public void initApplication(Context context) {

    }

    @Override
    public void setUserUniqueID(String uid) {

    }

    /**
     * Reports only appid and regist set to true; unlike the init payloads it carries no
     * PrivacyStatus key.
     */
    @Override
    public void registSuccess() {
        if (connector == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appid);
            json.put("regist", true);
            connector.reportedData(getChannelType(), json.toString(), getChannleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(PayResultBean payTran) {
        if (connector != null) {
            String data = Utils.toJson(payTran);
            connector.reportedData(getChannelType(), data, getChannleId());
        }
    }

    @Override
    public void pay(String product, float price) {

    }

    @Override
    public void pay(String product, float price, String transId) {

    }

    @Override
    public void pay(String product, float price, String transId, int count, long itime) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void submitExtraData(Activity activity, String... params) {

    }

    /**
     * Sets PrivacyStatus only for requestCode 1024. The loop writes true for each granted entry
     * and stops at the first denied one with false, so grants of GRANTED, DENIED, GRANTED give
     * false and the last entry is never checked. For any other request code, or for an empty
     * grantResults array, the key is absent, yet appid and init set to true are still reported.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (connector == null) return;
        JSONObject json = new JSONObject();
        try {
            if (requestCode == 1024) {
                for (int code : grantResults) {
                    if (code == PackageManager.PERMISSION_GRANTED) {
                        json.put("PrivacyStatus", true);
                    } else {
                        json.put("PrivacyStatus", false);
                        break;
                    }
                }
            }

            json.put("appid", appid);
            json.put("init", true);

            connector.reportedData(getChannelType(), json.toString(), getChannleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
