/*
 * Stores SDK state in the private "YouYiData" preferences through static getters and setters:
 * login fields, per-phone login data, pending pay orders per uid and permission flags. init must
 * run before any other method, because all of them use the static preferences and editor it
 * creates. Map-valued entries go through SerializationUtil as Base64 text; a missing or unreadable
 * entry reads back as an empty map. Every setter calls apply, so writes reach disk asynchronously.
 */
package com.plugin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;

import java.util.LinkedHashMap;

public class SharedPreferencesUtil {

    private static SharedPreferences sharedPreferences;
    /**
     * One editor is shared by all setters; each setter applies right after its own put.
     */
    private static SharedPreferences.Editor editor;


    /**
     * 初始化配置
     *
     * @param context
     */
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("YouYiData", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    /**
     * 设置用户登录对象时获取到的devid
     *
     * @param devid
     */
    public static void setDevid(String devid) {
        editor.putString("devid", devid);
        editor.apply();
    }

    /**
     * 获取用户登录对象时获取到的devid
     *
     * @return
     */
    public static String getDevid() {
        return sharedPreferences.getString("devid", "");
    }


    /**
     * 设置用户登录对象时获取到的token
     *
     * @param token
     */
    public static void setToken(String token) {
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * 获取设置用户登录对象时获取到的token
     *
     * @return
     */
    public static String getToken() {
        return sharedPreferences.getString("token", "");
    }


    /**
     * 设置用户登录对象时获取到的name
     *
     * @param name
     */
    public static void setName(String name) {
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * 获取设置用户登录对象时获取到的name
     *
     * @return
     */
    public static String getName() {
        return sharedPreferences.getString("name", "");
    }


    /**
     * 设置用户登录对象时获取到的oaid
     *
     * @param oaid
     */
    public static void setOAID(String oaid) {
        editor.putString("oaid", oaid);
        editor.apply();
    }

    /**
     * 获取设置用户登录对象时获取到的oaid
     *
     * @return
     */
    public static String getOAID() {
        return sharedPreferences.getString("oaid", "");
    }


    /**
     * 保存手机登录信息
     *
     * @param userBean
     */
    public static void setPhoneLogin(String phone, UserBean userBean) {
        // Writes a one-entry map under a key equal to the phone string, replacing any previous
        // entry for that phone; a null bean or uid stores nothing.
        if (userBean == null || userBean.getUid() == null) return;
        LinkedHashMap<String, UserBean> userBeans = new LinkedHashMap<>();
        userBeans.put(phone, userBean);
        editor.putString(phone, SerializationUtil.getSerializationString(userBeans));
        editor.apply();
    }

    /**
     * 获取手机登录信息
     *
     * @return
     */
    public static LinkedHashMap<String, UserBean> getPhoneLogin(String phone) {
        Object objectData = SerializationUtil.getDeserializationObject(sharedPreferences.getString(phone, ""));
        return objectData == null ? new LinkedHashMap() : (LinkedHashMap<String, UserBean>) objectData;
    }

    /**
     * 保存手机登录信息
     *
     * @param phone
     * @param iccid
     */
    public static void setPhoneLoginData(String phone, String iccid) {
        // A read-modify-write: an existing phone key gets its value replaced, and a new one is
        // appended in insertion order.
        LinkedHashMap<String, String> phoneLoginData = getPhoneLoginData();//获取已保存数据
        phoneLoginData.put(phone, iccid);
        editor.putString("phoneLoginData", SerializationUtil.getSerializationString(phoneLoginData));
        editor.apply();
    }

    /**
     * 获取手机登录信息
     *
     * @return
     */
    public static LinkedHashMap<String, String> getPhoneLoginData() {
        // A null default goes to the deserializer, which returns null for it, so a missing entry
        // gives a new empty map.
        Object objectData = SerializationUtil.getDeserializationObject(sharedPreferences.getString("phoneLoginData", null));
        return objectData == null ? new LinkedHashMap() : (LinkedHashMap<String, String>) objectData;
    }


    /**
     * 设置用户支付订单
     */
    public static void setPayOrder(String uid, PayBean payBean) {
        // Orders are keyed by out_trade_no under a per-user key; for example uid "42" is stored as
        // "xj_42payOrder", and a repeated trade number replaces the earlier bean.
        if (payBean == null || payBean.getOut_trade_no() == null) return;
        LinkedHashMap<String, PayBean> payBeans = getPayOrder(uid);
        payBeans.put(payBean.getOut_trade_no(), payBean);
        editor.putString("xj_" + uid + "payOrder", SerializationUtil.getSerializationString(payBeans));
        editor.apply();
    }

    /**
     * 获取设置用户支付订单
     *
     * @return
     */
    public static LinkedHashMap<String, PayBean> getPayOrder(String uid) {
        Object objectData = SerializationUtil.getDeserializationObject(sharedPreferences.getString("xj_" + uid + "payOrder", ""));
        return objectData == null ? new LinkedHashMap() : (LinkedHashMap<String, PayBean>) objectData;
    }

    /**
     * 删除指定支付订单
     *
     */
    public static void deletePayOrder(String uid, String outTradeNo) {

        // Removing a trade number that is not present leaves the map unchanged, but it is still
        // written back.
        LinkedHashMap<String, PayBean> payOrder = getPayOrder(uid);
        payOrder.remove(outTradeNo);

        editor.putString("xj_" + uid + "payOrder", SerializationUtil.getSerializationString(payOrder));
        editor.apply();


    }

    /**
     * SP 标识权限申请是否被拒绝
     * @param permissionStatus false:权限禁止 否则允许
     */
    public static void setPermissionStatus(boolean permissionStatus){
        editor.putBoolean("permissionStatus",permissionStatus);
        editor.apply();
    }

    /**
     * 获取权限申请是否被拒绝
     */
    public static boolean getPermissionStatus(){
        // Defaults to true, so single-permission requests are allowed until something stores
        // false.
        return sharedPreferences.getBoolean("permissionStatus",true);
    }

    /**
     * 保存权限申请的状态
     * @param authorityState 标识
     */
    public static void setAuthorityState(String authorityState){
        // The caller's string is the key itself; PermissionUtil passes its message text here to
        // mark that prompt as already shown.
        editor.putBoolean(authorityState,true);
        editor.apply();
    }

    /**
     * 获取权限申请的状态
     * @param authorityState 标识
     */
    public static boolean getAuthorityState(String authorityState){
        return sharedPreferences.getBoolean(authorityState,false);
    }


}
