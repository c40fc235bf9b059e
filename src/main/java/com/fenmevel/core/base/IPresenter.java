/*
 * Declares what a presenter must provide to the SDK. It covers setup through init or init_sdk with
 * an SDKCallBack, account actions such as login, logout, switchAccount and pay, and getters for
 * game, channel and URL settings. The host forwards each Activity lifecycle and result callback
 * through the on... methods. Event, permission, custom-data and connection hooks complete the
 * contract. The share and record methods have empty default bodies, so an implementation that does
 * not override them does nothing when they are called.
 */
package com.fenmevel.core.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLAdParams;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLToken;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.core.utils.PermissionHelper;
import com.plugin.sdk.callback.MYRecordCallback;

public interface IPresenter {

    /**
     * 初始化SDK
     */
    void init(Activity activity, YLAPI.SDKCallBack callBack);

    void init_sdk(Activity activity, YLAPI.SDKCallBack callBack);

    /**
     * 登录
     */
    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    void cancelAccount(Activity activity);

    void exit(Activity activity);

    void pay(Activity activity, YLPayParams payParams);

    void setDebug(boolean isDebug);

    void setEventCallback(YLAPI.EventCallback callback);

    YLAPI.SDKCallBack getSDKCallBack();

    /**
     * 发送事件
     */
    void dispatchEvent(int eventId, Bundle msg);

    /**
     * 是否登录
     */
    boolean isLogged();

    /**
     * 获取登录缓存Token
     */
    YLToken getUserInfo();

    /**
     * 上传角色信息
     */
    void submitExtendData(Activity activity, YLUserExtraData data);
    /**
     * 初始化活动参数
     */
    void handleIntent(Activity activity);

    int getLoginType();

    void setAccount(String openId, String accessToken);

    int getGameId();

    String getDeviceId();

    int getChannelId();

    String getChannelKey();

    String getSiteId();

    String getAgentId();

    String getAppKey();

    String getGameVersion();

    String getGameLoginUrl(String url);

    String getPrivacy();

    String getProtocol();

    String getH5WebUrl();

    String getRegisterAgreementUrl();

    String getRegisterAgreementUrl(String code);

    /**
     * 显示超级商店
     */
    void doShowSuperStore(int superStoreType);

    void showRewardVideoAd(YLAdParams yLAdParams, YLAPI.ADTTCallback adttCallback);

    boolean hasPermission(String permission);

    /**
     * The outcome arrives through the PermissionHelper granted or denied callback rather than a
     * return value, and the trailing varargs carry extra values beyond the single permission
     * string.
     */
    void requestPermission(Activity activity, String permission, PermissionHelper.PermissionGrantedCallback onGranted,
                           PermissionHelper.PermissionDeniedCallback onDenied,
                           String... permissionPrams);

    void setScreenOrientation(int orientation);

    void clear(boolean clearConfig);

    Bundle getExtra();

    /**
     * 外部调用
     */
    Object call(String methodName, Object... params);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Unlike the other lifecycle hooks, this one receives only the focus flag and no Activity.
     */
    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    <T> T getCustomData(String key, T defaultValue);

    <T> void addCustomData(String key, T object);

    IConnector openConnection();

    String getRegTime();

    void openTaptapView();
    /**
     * The default body is empty, so calling this on an implementation without share support is a
     * no-op.
     */
    default void dyShare(Activity activity, DYShareModel dyShareModel)
    {

    }

    default void wxShare(Activity activity, WXShareModel wxShareModel)
    {

    }

    /**
     * The recording hooks default to no-ops as well, so the default saveRecord never invokes its
     * MYRecordCallback and a caller waiting on it gets no answer unless the implementation
     * overrides it.
     */
    default void startRecord(Activity activity)
    {

    }

    default void stopRecord()
    {

    }

    default void saveRecord(MYRecordCallback myRecordCallback)
    {

    }
}
