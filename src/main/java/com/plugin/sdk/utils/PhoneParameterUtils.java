/*
 * Gathers device and app parameters into one eagerly created singleton: IDs from the asset file
 * pridevio_config.json, the package name, version and label, the WebView user agent, and the IMEI
 * and IMSI where the Android version allows. init must run before the getters, and it runs the
 * gathering only once per process, because a static flag is cleared after the first pass. The user
 * agent and the IMEI and IMSI arrive later than init returns: the first through a UI-thread post,
 * the second possibly after the PermissionsActivity flow in PermissionUtil reports back through
 * BaseMethodPasser. Getters mostly swap null for "" or "0".
 */
package com.plugin.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.fenmevel.core.utils.Utils;
import com.plugin.sdk.base.BaseMethodPasser;

import org.json.JSONObject;

/**
 * 获取手机参数类
 */
public class PhoneParameterUtils implements PermissionUtil.PermissionCheckCallBack {

    private String SDK_VERSION = "1.0.3";
    /**
     * Built at class load; getInstance always returns this same object.
     */
    private static PhoneParameterUtils phoneParameter = new PhoneParameterUtils();
    private String IMEI = "", IMSI = "", packageName = "", appName = "", appVersionName = "", userAgent = "";
    /**
     * oaid, vaid and aaid are never assigned here, so their getters return "".
     */
    private String oaid = "", vaid = "", aaid = "", gameid = "";
    public static String gameVersion = "";//游戏版本号
    private String adId = "", vestId = "";// 广告平台对应的渠道 id,渠道包id
    /**
     * Config-derived fields default to "0" until obtainOtherID overwrites them; a missing key in
     * the config stops that overwrite partway.
     */
    private String planId = "0";//计划ID
    private String statisticsAppId = "0";//统计appid
    private String statisticsAppName = "0";//统计appName
    private String statisticsSerialNumber = "0";//统计序列号
    private String txAppId = "0";//腾讯广告AppId


    private String csjAppId = "0"; // 穿山甲appid
    private String csjRewardVideoId = "0"; // 穿山甲激励视频广告位ID

    /**
     * Static, so it outlives the instance's activity reference; after the first init only the
     * activity field is updated.
     */
    private static boolean isObtain = true;//成员参数是否已初始化
    private Activity activity;

    public static PhoneParameterUtils getInstance() {
        return phoneParameter;
    }

    /**
     * The activity is stored on every call because obtainIMEI() and the CSJ getters read it later.
     */
    public void init(Activity activity) {
        this.activity = activity;
        if (isObtain) {
            obtainOtherID(activity);//获取游戏包id
            obtainPackageName(activity);//获取包名
            obtainVersionName(activity);//获取版本名等参数
            obtainIMEI(activity);//获取IMEI
            obtainUserAgent(activity);//获取ua
            isObtain = false;
        }
    }


    /**
     * 获取用户ua
     *
     * @param activity
     */
    private void obtainUserAgent(Activity activity) {
        // A WebView has to be created on the UI thread, so the value is set asynchronously, and
        // getUserAgent returns "" until this runnable has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webview = new WebView(activity);
                userAgent = webview.getSettings().getUserAgentString();
            }
        });

    }

    /**
     * 获取OAId，当前为空实现
     *
     * @param downloadPath
     */
    private void obtainOAId(String downloadPath) {
    }


    /**
     * 获取版本名，版本号等信息
     *
     * @param activity
     */
    private void obtainVersionName(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        PackageInfo info = null;
        try {
            // On NameNotFoundException both appVersionName and appName keep "", because appName is
            // read after the version in the same try block.
            info = manager.getPackageInfo(activity.getPackageName(), 0);
            appVersionName = info.versionName;
            appName = String.valueOf(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取手机IMEI 和 IMSI码
     *
     * @param activity
     */
    private void obtainIMEI(Activity activity) {
        // Below Android 6.0, permissions are granted at install, so it reads the identifiers
        // directly through onHasPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下直接获取
            onHasPermission();
        } else {//6.0以上去检查权限
            // From Android 10 on, nothing is read here, so IMEI and IMSI stay "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //Android10以下获取
                boolean ischeck = PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE);
                if (!ischeck) {
                    //6.0以上动态申请权限
                    PermissionUtil.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, "InitEquipment", new BaseMethodPasser() {
                        @Override
                        public void onPass() {
                            obtainIMEI();
                        }

                        @Override
                        public void onFail() {
                            SharedPreferencesUtil.setPermissionStatus(false);
                        }
                    });
                } else {
                    obtainIMEI();
                }
            }

        }
    }


    /**
     * Android10以下才可调用
     */
    @SuppressLint("HardwareIds")
    private void obtainIMEI() {
        // Re-checked because it is also reached from callbacks; the TelephonyManager reads use the
        // activity set by init, and may return null, which the getters turn into "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
            IMSI = telephonyManager.getSubscriberId();
        }
    }


    /**
     * 获取包名
     */
    private void obtainPackageName(Activity activity) {
        packageName = activity.getPackageName();
    }


    /**
     * 返回IMEI码，未获取到则返回空字符串
     *
     * @return
     */
    public String getIMEI() {
        return IMEI == null ? "" : IMEI;
    }


    /**
     * 返回IMSI码，未获取到则返回空字符串
     *
     * @return
     */
    public String getIMSI() {
        return IMSI == null ? "" : IMSI;
    }

    /**
     * 返回OAID，为空时返回空字符串
     *
     * @return
     */
    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    /**
     * 返回VAID，为空时返回空字符串
     *
     * @return
     */
    public String getVaid() {
        return vaid == null ? "" : vaid;
    }

    /**
     * 返回AAID，为空时返回空字符串
     *
     * @return
     */
    public String getAaid() {
        return aaid == null ? "" : aaid;
    }



    /**
     * 用户设备获得
     *
     * @return
     */
    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    /**
     * 获取包名
     *
     * @return
     */
    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    /**
     * 获取当前时间戳（秒）
     *
     * @return
     */
    public String getUserLocalTime() {
        // Cuts the millisecond timestamp to its first ten digits to get seconds. For example
        // "1234567890123" becomes "1234567890"; this holds only while the value has 13 digits.
        String time = System.currentTimeMillis() + "";
        return time.substring(0, 10);
    }

    public String getSDK_VERSION() {
        return SDK_VERSION;
    }

    public String getAppName() {
        return appName;
    }


    public String getAdId() {
        return adId;
    }

    public String getVestId() {
        return vestId == null ? "" : vestId;
    }

    /**
     * Falls back to "0" rather than "" on null, as getTxAppId does.
     */
    public String getPlanId() {
        return planId == null ? "0" : planId;
    }

    public String getStatisticsAppId() {
        return statisticsAppId == null ? "" : statisticsAppId;
    }

    public String getStatisticsAppName() {
        return statisticsAppName == null ? "" : statisticsAppName;
    }

    public String getStatisticsSerialNumber() {
        return statisticsSerialNumber == null ? "" : statisticsSerialNumber;
    }

    public String getTxAppId() {
        return txAppId == null ? "0" : txAppId;
    }

    public String getGameid() {
        return gameid == null ? "" : gameid;
    }

    /**
     * 获取游戏版本号
     *
     * @return
     */
    public String getGameVersion() {
        // Returns the versionName read by obtainVersionName, not the static gameVersion field.
        return appVersionName;
    }


    public String getCsjAppId() {
        // Android manifest 中对应的配置
        String adParamsValue =  BundleUtils.getADParamsValue(activity,"CSJ_AD_APPID");
        if(adParamsValue.length() > 0){
            return  adParamsValue;
        }
        return csjAppId;
    }

    public String getCsjRewardVideoId() {
        // Uses the same rule as getCsjAppId, but with the "CSJ_AD_RVID" key and the config's
        // csjRewardVideoId as the fallback.
        String adParamsValue = BundleUtils.getADParamsValue(activity, "CSJ_AD_RVID");
        if(adParamsValue.length() > 0){
            return  adParamsValue;
        }
        return csjRewardVideoId;
    }

    /**
     * 获取其他启动参数
     *
     * @param context
     */
    public void obtainOtherID(Context context) {
        // The asset's JSON text feeds all fields below; a missing or unparsable file lands in the
        // catch and leaves every field at its default.
        String data = Utils.getAssetConfigs(context, "pridevio_config.json");
        // json 格式转换
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws on the first missing key, so the fields after it keep their
            // defaults. For example, if "pId" is absent, gameid, adId and vestId are set, but
            // planId, the statistics values, the CSJ values and txAppId stay "0".
            gameid = jsonObject.getString("gameid");
            adId = jsonObject.getString("adId");
            vestId = jsonObject.getString("pkgId");
            planId = jsonObject.getString("pId");//计划渠道号
            //sdk配置参数
            statisticsAppId = jsonObject.getString("statisticsAppId");
            statisticsAppName = jsonObject.getString("statisticsAppName");
            statisticsSerialNumber = jsonObject.getString("statisticsSerialNumber");

            //csj
            csjAppId = jsonObject.getString("csjAppId");
            csjRewardVideoId = jsonObject.getString("csjRewardVideoId");
            txAppId = jsonObject.getString("txAppId");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 权限申请成通过后的回调，获取相关权限参数
     */
    @Override
    public void onHasPermission() {
        // Besides the callback path, obtainIMEI(Activity) calls this directly below Android 6.0.
        obtainIMEI();//获取IMEI及IMSI码
    }

    /**
     * 申请权限被拒绝
     * @param permissions
     */
    @Override
    public void onUserHasAlreadyTurnedDown(String... permissions) {

    }


    /**
     * 申请权限被拒绝并选取拒绝不在询问
     * @param permissions
     */
    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {

    }
}
