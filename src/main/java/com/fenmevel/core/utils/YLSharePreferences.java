/*
 * Wraps Android SharedPreferences in static helpers that persist SDK state. A typed save/get pair
 * picks the storage call from the runtime type of the value or the default. Many feature helpers
 * build per-account keys by joining a prefix, an underscore and an account name, then go through
 * that pair. Most data lands in the "yjsdk.xml" file, while the account history list lives in a
 * separate file as a size count plus indexed name and password keys. Several helpers scope their
 * keys to the name stored by saveAccount, and fall back to fixed results until one has been saved.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fenmevel.core.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stateless holder of key constants and static accessors. Each call fetches the preferences file
 * again from the Context instead of caching it.
 */
public class YLSharePreferences {
    private static final String ACCOUNT_LOGIN_COUNT = "account_login_count";
    /**
     * Used as a preferences file name, not as a key. It keeps the account history list apart from
     * the main file.
     */
    private static final String ACT_SP = "yj_account_keeper";
    private static final String BINDING_PHONE_FLAG = "binding_phone_flag";
    private static final String BINDING_PHONE_FLAG_INDEX = "binding_phone_flag_index";
    private static final String BZ_NOTICE_TIP = "bz_notice_tip";

    public static final String DEVICE_ID = "yj_imei";
    private static final String IS_FIRST_REGIST_ACCOUNT_TIME = "is_first_regist_account_time";
    private static final String IS_FIRST_USE_APP = "is_first_useapp";
    private static final String IS_NEVER_REMINDER_BIND = "yj_is_never_reminder_bind";
    private static final String IS_PRIVACY_AGREEMENT = "is_privacy_agreement";
    private static final String IS_SHOW_FLOWATVIEW_GUIDE = "is_show_flowatview_guide";
    private static final String LAST_APP_VERSION = "current_app_version";

    private static final String LAST_GIFT_ID = "last_gift_id";
    private static final String LAST_SHOW_MENU_DIALOG_TIME = "mh_last_show_menu_dialog_time";
    private static final String LAST_SHOW_MENU_DIALOG_TIME_V2 = "mh_last_show_menu_dialog_time_v2";
    private static final String NOT_BIND_LAST_TIME = "yj_not_bind_last_time";
    /**
     * Joins a key prefix to an account name, so "%s%s%s" with this separator builds the same key
     * as "%s_%s".
     */
    private static final String SEPARATE = "_";
    private static final String SP_ACT_LIST_KEY = "yj_account_list";
    private static final String SP_ACT_LIST_SIZE_KEY = "yj_account_list_size";
    private static final String SP_FILE_NAME = "yjsdk.xml";
    private static final String SP_PWD_LIST_KEY = "yj_password_list";
    private static final String USERINFO_SHOW_REDPOINT_COUNT = "hx_userinfo_show_redpoint_count";
    private static final String YL_DEVID = "yl_devid";
    private static final String YL_PAY_ORDER_LIST = "yl_pay_order_list";
    private static final String YL_USER_BEAN = "yl_user_bean";
    public static final String ACCOUNT_PWD = "yj_account_pwd";
    public static final String ACCOUNT_NAME = "yj_account_name";
    public static final String IS_AUTO_LOGIN = "yj_is_auto_login";
    public static final String IS_UPLOAD_SERVER = "yj_is_upload";

    public static final String CUSTOMER_SERVICE_QQ = "yj_customer_qq";
    public static final String CUSTOMER_SERVICE_URL = "yj_customer_url";
    public static final String CUSTOMER_SERVICE_PHONENUM = "yj_customer_phonenum";


    public static final String PAY_PRICE = "yj_pay_price";

    public static final String GAORE_ROLENAME = "game_role";
    public static final String GAORE_JUMP_FCM = "yj_jump_fcm";



    public static final String ACTIVATION_TIME = "activation_time";

    //hotfix开关
    public static final String HOTFIX_OPEN = "yj_hotfix_open";

    public static boolean isInitFinish = false;

    /*

     * 保存基础数据方法

     */

    public static <T> void save(Context context,
                                  String key, T t) {
        // Writes to the main preferences file.
        save(context, SP_FILE_NAME, key, t);
    }



/*

     * 保存基础数据方法

     */


    public static <T> void save(Context context,
                                  String fileName,
                                 String key, T t) {
        // A null value deletes the key instead of storing anything, so get then returns its
        // default.
        if (t == null) {
            getSharedPreferences(context, fileName).edit().remove(key).commit();
            return;
        }

        SharedPreferences sp = getSharedPreferences(context, fileName);

        Editor editor = sp.edit();

        // Chooses the typed put from the runtime class of the value. Any other type, such as
        // Double or a Set, matches no branch, so the commit writes no change.
        if (t instanceof Integer) {

            editor.putInt(key, (Integer) t);

        } else if (t instanceof Long) {

            editor.putLong(key, (Long) t);

        } else if (t instanceof Boolean) {

            editor.putBoolean(key, (Boolean) t);

        } else if (t instanceof Float) {

            editor.putFloat(key, (Float) t);

        } else if (t instanceof String) {

            editor.putString(key, (String) t);

        }

        // commit writes synchronously on the calling thread, and its success result is ignored
        // here.
        editor.commit();

    }

/*

     * 获取基础数据方法

     */

    public static <T> T get(Context context,

                               String key, T defaultObject) {
        return get(context, SP_FILE_NAME, key, defaultObject);
    }



/*

     * 获取基础数据方法

     */


    public static <T> T get(Context context,
                                   String fileName,

                               String key, T defaultObject) {

        SharedPreferences sp = getSharedPreferences(context, fileName);

        // The default's class decides which typed getter runs. For example, get(ctx, "k", 0L)
        // calls getLong. If the stored value has a different type, SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof Integer) {

            return (T) (Integer) sp.getInt(key,

                    (Integer) defaultObject);

        } else if (defaultObject instanceof Long) {

            return (T) (Long) sp
                    .getLong(key,
                            (Long) defaultObject);

        } else if (defaultObject instanceof Boolean) {

            return (T) (Boolean) sp.getBoolean(key,

                    (Boolean) defaultObject);

        } else if (defaultObject instanceof Float) {

            return (T) (Float) sp.getFloat(key,

                    (Float) defaultObject);

        } else if (defaultObject instanceof String) {

            return (T) sp.getString(key,

                    (String) defaultObject);
        }

        // A null default or one of an unhandled type comes back unchanged, without reading the
        // file.
        return defaultObject;
    }

    /**
     * Keeps only one current account, overwriting any earlier name and password.
     */
    public static void saveAccount(Context ctx,AccountInfo account){
        SharedPreferences sp = getSharedPreferences(ctx);
        Editor editor = sp.edit();
        editor.putString(ACCOUNT_NAME,account.getName());
        editor.putString(ACCOUNT_PWD,account.getPassword());
        editor.commit();
    }

    public static AccountInfo getAccount(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        String name = sp.getString(ACCOUNT_NAME,null);
        String password = sp.getString(ACCOUNT_PWD,null);
        // Returns an account only when both fields are non-empty, so a half-saved entry reads as
        // no account.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)){
            AccountInfo account = new AccountInfo();
            account.setName(name);
            account.setPassword(password);
            return account;
        }
        return null;
    }

    public static void remove(Context ctx,String key){
        SharedPreferences sp = getSharedPreferences(ctx);
        Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * These four readers fall back to "", false, 0 and 0 for missing keys.
     */
    public static String getString(Context ctx, String key) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getString(key,"");
    }

    public static Boolean getBoolean(Context ctx, String key) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getBoolean(key,false);
    }
    public static int getInt(Context ctx, String key) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getInt(key,0);
    }
    public static long getLong(Context ctx, String key) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getLong(key,0);
    }


    private static SharedPreferences getSharedPreferences(Context ctx) {
        return getSharedPreferences(ctx,SP_FILE_NAME);
    }
    private static SharedPreferences getSharedPreferences(Context ctx, String name) {
        // MODE_PRIVATE restricts the file to this app's user ID.
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setAutoLogin(Context ctx, boolean isAutoLogin) {
        save(ctx,IS_AUTO_LOGIN,isAutoLogin);
    }


    public static boolean isAutoLogin(Context ctx) {
        // A never-set flag counts as auto-login enabled.
        return get(ctx,IS_AUTO_LOGIN,true);
    }

    public static String getLastAppVersion(Context ctx) {
        return getString(ctx, LAST_APP_VERSION);
    }

    public static void setLastAppVersion(Context ctx, String version) {
        save(ctx, LAST_APP_VERSION, version);
    }

    public static int getLastGiftId(Context ctx, String account) {
        // Per-account key, for example account "abc" gives "last_gift_id_abc". It returns 0 when
        // unset.
        return getInt(ctx,String.format("%s%s%s", LAST_GIFT_ID, SEPARATE, account));
    }

    public static void setLastGiftId(Context ctx, String account, int lastGiftId) {
        save(ctx,String.format("%s%s%s", LAST_GIFT_ID, SEPARATE, account), lastGiftId);
    }

    public static long getLastShowBindPhoneTime(Context ctx, String account) {
        return get(ctx,String.format("%s%s%s", NOT_BIND_LAST_TIME, SEPARATE, account), 0L);
    }

    public static void updateLastShowBindPhoneTime(Context ctx, String account, long currentTime) {
        save(ctx,String.format("%s%s%s",NOT_BIND_LAST_TIME, SEPARATE, account), currentTime);
    }




    public static int getLoginCount(Context ctx, String account) {
        // Returns 0 until setLoginCount has run for this account.
        return get(ctx,String.format("%s_%s", ACCOUNT_LOGIN_COUNT, account), 0);
    }

    /**
     * Read, add one, write: the first call stores 1 and the next stores 2.
     */
    public static void setLoginCount(Context ctx, String account) {
        String loginCountTag = String.format("%s_%s", ACCOUNT_LOGIN_COUNT, account);
        int loginCount = get(ctx,loginCountTag, 0);
        loginCount += 1;
        save(ctx,loginCountTag, loginCount);
    }


    public static boolean isNeverReminder(Context ctx, String account) {
        return getBoolean(ctx,
                String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, account));
    }

    public static void setNeverReminder(Context ctx, String account, boolean isNever){
        save(ctx,String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, account), isNever);
    }

    /**
     * 设置第一次使用SDK
     * @param ctx 上下文
     * @param isFirstUseApp 是否是第一次使用SDK
     */
    public static void setFirstUseApp(Context ctx, boolean isFirstUseApp) {
        save(ctx,IS_FIRST_USE_APP, isFirstUseApp);
    }


    /**
     * 获取是否是第一次使用SDK
     * @param ctx 上下文
     * @return isFirstUseApp 是否是第一次使用SDK
     */
    public static boolean isFirstUseApp(Context ctx) {
        // Reads true until setFirstUseApp(false) is saved.
        return get(ctx,IS_FIRST_USE_APP, true);
    }




    public static void updateShowGuideTip(Context ctx, String account, boolean isShowGuide) {
        save(ctx,String.format("%s_%s", IS_SHOW_FLOWATVIEW_GUIDE, account), isShowGuide);
    }

    public static boolean getIsShowGuideTip(Context ctx, String account) {
        return get(ctx,String.format("%s_%s", IS_SHOW_FLOWATVIEW_GUIDE, account), false);
    }




    public static String getNoticeTip(Context ctx) {
        // The fixed string is returned whenever no tip has been saved yet.
        return get(ctx,BZ_NOTICE_TIP, "1980_1_1");
    }

    public static void setNoticeTip(Context ctx, String tip){
        save(ctx,BZ_NOTICE_TIP, tip);
    }

    /**
     * 隐私协议是否已确认
     * @param ctx 上下文
     * @return accept 是否接受
     */
    public static boolean isPrivacyAgreement(Context ctx) {
        return get(ctx,IS_PRIVACY_AGREEMENT, false);
    }

    /**
     * 设置隐私协议是否已确认
     * @param ctx 上下文
     * @param accept 是否接受
     */
    public static void setPrivacyAgreement(Context ctx, boolean accept) {
        save(ctx,IS_PRIVACY_AGREEMENT, accept);
    }

    /**
     * Throttles per scene with second-resolution timestamps saved by saveSceneReqTime. It returns
     * false within 1800 seconds of the last save. For example, saved at 1000 gives false up to
     * now=2800 and true from 2801. An empty scene, or one never saved, always passes.
     */
    public static boolean checkSceneRequestEnable(Context ctx, final String scene) {
        if(TextUtils.isEmpty(scene)) return true;

        long previous = get(ctx,"permission_" + scene, 0L);
        long now = System.currentTimeMillis() / 1000;

        return !(now <= previous + (30 * 60));
    }

    /**
     * An empty scene is not recorded, which matches checkSceneRequestEnable always allowing it.
     */
    public static void saveSceneReqTime(Context ctx, String scene) {
        if( TextUtils.isEmpty(scene) ) return;

        long now = System.currentTimeMillis() / 1000;

        save(ctx,"permission_" + scene, now);
    }


    /**
     * 获取账号绑定唯一的deviceid
     */
    public static String getDevid(Context ctx) {
        // Caches the chosen ID under one key, so later calls return the stored value without
        // querying identifiers again.
        SharedPreferences sp = getSharedPreferences(ctx);
        Editor edit = sp.edit();
        String devid = sp.getString(YL_DEVID,"");
        if(TextUtils.isEmpty(devid)){
            String oaid = Utils.getOAID();
            if(TextUtils.isEmpty(oaid)){
                oaid = Utils.getOAID();
            }
            String imei = Utils.getIMEI();
            String androidId = Utils.getAndroidID();
            String uuid = Utils.getUniquePsuedoID();
            // Takes the first non-empty candidate in order: OAID, IMEI, Android ID, then the
            // pseudo ID.
            if(!TextUtils.isEmpty(oaid)){
                devid = oaid;
            }else if(!TextUtils.isEmpty(imei)){
                devid = imei;
            }else if(!TextUtils.isEmpty(androidId)){
                devid = androidId;
            }else if(!TextUtils.isEmpty(uuid)){
                devid = uuid;
            }
            // The result is stored even if every candidate was empty. An empty stored value fails
            // the isEmpty check, so the next call tries again.
            edit.putString(YL_DEVID,devid);
            edit.commit();
        }

        return devid;
    }

    /**
     * 保存历史账号
     */
    public static void storageAll(Context ctx, List<AccountInfo> accounts) {
        // Layout: a size key plus name and password keys suffixed with the index 0..size-1.
        // Writing a shorter list leaves higher-index keys from an older list in the file.
        // initLocalAccount never reads them because it stops at the stored size.
        SharedPreferences sp = getSharedPreferences(ctx,ACT_SP);
        Editor editor = sp.edit();

        editor.putInt(SP_ACT_LIST_SIZE_KEY, accounts.size());

        for (int i = 0; i < accounts.size(); i++) {
            editor.putString(SP_ACT_LIST_KEY + i, accounts.get(i).getName());
            editor.putString(SP_PWD_LIST_KEY + i, accounts.get(i).getPassword());
        }

        // apply writes asynchronously, unlike the commit used elsewhere in this class.
        editor.apply();
    }

    /**
     * 初始化本地账号信息
     */
    public static List<AccountInfo> initLocalAccount(Context ctx) {

        //初始化历史登陆账号
        SharedPreferences sp = getSharedPreferences(ctx,ACT_SP);
        // With no size key stored, size is 0 and an empty list is returned.
        int size = sp.getInt(SP_ACT_LIST_SIZE_KEY, 0);
        List<AccountInfo> localAccounts = new ArrayList<>();
        AccountInfo mAccount;
        for (int i = 0; i < size; i++) {
            mAccount = new AccountInfo();
            mAccount.setName(sp.getString(SP_ACT_LIST_KEY + i, ""));
            mAccount.setPassword(sp.getString(SP_PWD_LIST_KEY + i, ""));
            localAccounts.add(mAccount);
        }

        return localAccounts;
    }

    /**
     * The per-account counter starts at 1 and shows the red point while it is at most 3. After
     * three calls to updateShowMyAccountRedPCount it reaches 4 and this returns false. With no
     * saved account, value stays 0, so it returns true.
     */
    public static boolean isShowMyAccountRedP(Context context) {
        int value = 0;
        if (YLSharePreferences.getAccount(context) != null) {
            value = get(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, YLSharePreferences.getAccount(context).getName()), 1);
        }
        return (value <= 3);
    }

    public static void updateShowMyAccountRedPCount(Context context) {
        if (YLSharePreferences.getAccount(context) != null) {
            // Starts from the same default of 1 as the reader, so the first update stores 2.
            int value = get(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, YLSharePreferences.getAccount(context).getName()), 1);
            value ++;
            save(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, YLSharePreferences.getAccount(context).getName()), value);
        }
    }


    /**
     * 通过账号判断是否需要显示 绑定手机号
     */
    public static boolean getShowBindingPhoneFlag(Context ctx,String account) {
        // One-shot read: returns the stored flag, which defaults to true, then stores false. The
        // first call per account is true and later calls are false until setShowBindingPhoneFlagT
        // stores true again.
        Boolean value = get(ctx, String.format("%s_%s", BINDING_PHONE_FLAG, account), true);
        save(ctx, String.format("%s_%s", BINDING_PHONE_FLAG,account),false);
        return value;
    }

    public static void setShowBindingPhoneFlagT(Context ctx,String account) {
        save(ctx, String.format("%s_%s", BINDING_PHONE_FLAG, account), true);
    }

    public static boolean getShowBindingPhoneFlagIndex(Context ctx,String account) {
        // Same one-shot behavior as getShowBindingPhoneFlag, under a separate key.
        Boolean value = get(ctx, String.format("%s_%s", BINDING_PHONE_FLAG_INDEX, account), true);
        save(ctx, String.format("%s_%s", BINDING_PHONE_FLAG_INDEX,account),false);
        return value;
    }

    public static void updateLastShowMenuTime(Context ctx, int tag) {
        if (YLSharePreferences.getAccount(ctx) != null) {
            // Marks the menu dialog as shown for this tag and the current account name. Without a
            // saved account nothing is stored.
            save(ctx, String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2, tag, YLSharePreferences.getAccount(ctx).getName()), true);
        }

    }

    public static boolean getLastShowMenuTime(Context ctx, int tag) {
        boolean b = false;
        if (YLSharePreferences.getAccount(ctx) != null) {
            b = get(ctx, String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2, tag, YLSharePreferences.getAccount(ctx).getName()), false);
        }
        // Negated, so it returns true until updateLastShowMenuTime marks this tag, and always true
        // when no account is saved.
        return !b;
    }

    public static void saveUserBean(Context ctx, String userBean) {
        save(ctx,YL_USER_BEAN,userBean);
    }

    public static String getUserBean(Context ctx) {
        return get(ctx,YL_USER_BEAN,"");
    }


    /**
     * Millisecond-based, unlike the second-based scene throttle. With hour=24 the window is
     * 86,400,000 ms. A stored time of 0 means never shown. Returning true also records the current
     * time, so the check restarts the window itself.
     */
    public static boolean isOverTime(Context ctx, String account, int hour){
        long lastShowBindPhoneTime = getLastShowBindPhoneTime(ctx, account);
        long currentTime = System.currentTimeMillis();
        if(lastShowBindPhoneTime == 0 ||
                currentTime - lastShowBindPhoneTime > hour * 60L * 60 * 1000){
            updateLastShowBindPhoneTime(ctx, account, currentTime);
            return true;
        }

        return false;
    }

    public static List<String> getPayOrder(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Returns a CopyOnWriteArrayList, so callers may iterate it while it is modified.
        List<String> payorderList = new CopyOnWriteArrayList<>();
        String payOrderListStr = sp.getString(YL_PAY_ORDER_LIST,"");
        LogUtil.d("get payorderList: " + payOrderListStr);
        if(TextUtils.isEmpty(payOrderListStr)){
            return payorderList;
        }else{
            // Expects a JSON array of strings, and each element is read with getAsString.
            JsonArray payorderListJson = new Gson().fromJson(payOrderListStr,JsonArray.class);
            for(JsonElement item : payorderListJson){
                payorderList.add(item.getAsString());
            }
        }
        return payorderList;
    }

    /**
     * Parses the stored array, appends the new ID and writes it back. No duplicate check is made,
     * so the same ID saved twice appears twice.
     */
    public static void savePayOrder(Context context, String orderId) {
        SharedPreferences sp = getSharedPreferences(context);
        Editor edit = sp.edit();
        String payorderListStr = sp.getString(YL_PAY_ORDER_LIST,"");
        JsonArray payorderList = new JsonArray();
        if(!TextUtils.isEmpty(payorderListStr)){
            payorderList = JsonParser.parseString(payorderListStr).getAsJsonArray();
        }
        payorderList.add(orderId);
        edit.putString(YL_PAY_ORDER_LIST,payorderList.toString());
        edit.commit();
        LogUtil.d("set payorderlist: " + payorderList.toString());
    }


    /**
     * Synchronized on the class. It rebuilds the array without every entry equal to orderNo and
     * writes "[]" when none remain.
     */
    public static synchronized void removePayOrder(Context context,String orderNo) {
        SharedPreferences sp = getSharedPreferences(context);
        Editor edit = sp.edit();
        JsonArray payorderList = new JsonArray();
        List<String> originOrderList = getPayOrder(context);
        for (String origainOrder : originOrderList) {
            if(!origainOrder.equals(orderNo)){
                payorderList.add(origainOrder);
            }
        }
        edit.putString(YL_PAY_ORDER_LIST,payorderList.toString());
        edit.commit();
        LogUtil.d("payorderlist:" + payorderList.toString());
    }
}
