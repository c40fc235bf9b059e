/*
 * Gives the game a single entry point into the SDK. A lazily created singleton builds one
 * SDKPresentImpl as its IPresenter and forwards every public method to it, so all SDK state sits
 * behind that presenter. The Activity lifecycle methods are forwarded one to one, and most of them
 * also log their name first. login and pay are synchronized and dropped when
 * Utils.isFastDoubleClick reports a repeat tap. requestPermission adapts the public int-based
 * permission callback to PermissionHelper's String-based one.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.base.IPresenter;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PermissionHelper;
import com.fenmevel.core.utils.Utils;
import com.plugin.sdk.callback.MYRecordCallback;

public class YLAPI {
    /**
     * Created on the first getInstance call and reused from then on.
     */
    private static YLAPI singleton = null;
    /**
     * Assigned once, in the constructor, and never replaced.
     */
    private IPresenter mPresenter;

    /**
     * setScreenOrientation forwards its int unchanged, so these values reach the presenter as they
     * are.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT  = 0 ;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1 ;
    public static final int SCREEN_ORIENTATION_AUTO = 2 ;

    private YLAPI() {
        mPresenter = new SDKPresentImpl();
    }

    /**
     * Uses the same class-locked lazy creation as SDKConnectorImpl.getInstance.
     */
    public static YLAPI getInstance() {
        synchronized (YLAPI.class) {
            if (singleton == null) {
                singleton = new YLAPI();
            }
        }

        return singleton;
    }

    /**
     *
     * @param agentMethodName : 接口方法名
     * @param args: 接口所需参数
     */
    public Object call(String agentMethodName, Object... args) {
        // Dispatch by method name is left entirely to the presenter, and the varargs arrive there
        // as an Object array.
        return mPresenter.call(agentMethodName, args);
    }

    public void cancleAccount(Activity activity){
        mPresenter.cancelAccount(activity);
    }

    public void doShowSuperStore(int superStoreType){
        mPresenter.doShowSuperStore(superStoreType);
    }

    public void douyinShare(Activity activity, DYShareModel dyShareModel){
        mPresenter.dyShare(activity,dyShareModel);
    }

    public void exit(Activity activity){
        mPresenter.exit(activity);
    }

    public String getAgreementUrl(){
        return mPresenter.getRegisterAgreementUrl();
    }

    public int getChid(){
        return mPresenter.getChannelId();
    }

    public int getGameId(){
        return mPresenter.getGameId();
    }

    public String getGameLoginUrl(String loginJsonInfo){
        return mPresenter.getGameLoginUrl(loginJsonInfo);
    }

    public String getPrivacy(){
        return mPresenter.getPrivacy();
    }

    public String getProtocol(){
        return mPresenter.getProtocol();
    }

    public YLToken getUserInfo(){
        return mPresenter.getUserInfo();
    }

    /**
     * Gives direct access to the presenter, which skips the double-click guards on login and pay.
     */
    public IPresenter getmPresenter(){
        return mPresenter;
    }

    public void handleIntent(Activity activity){
        mPresenter.handleIntent(activity);
    }

    public boolean hasPermission(String permission){
        return mPresenter.hasPermission(permission);
    }

    public void initSDK(Activity activity,SDKCallBack sdkCallBack){
        mPresenter.init(activity,sdkCallBack);
    }

    public boolean isLogged(){
        return mPresenter.isLogged();
    }

    /**
     * synchronized stops two threads from running the check and the login together. A rapid repeat
     * returns silently, with no log line, unlike pay.
     */
    public synchronized void login(Activity activity){
        if(Utils.isFastDoubleClick(activity)){
            return;
        }
        mPresenter.login(activity);
    }

    public void logout(Activity activity){
        mPresenter.logout(activity);
    }
    /**
     * 生命周期函数
     */

    public void onActivityResult(Activity act,int requestCode,int resultCode,Intent data){
        LogUtil.d("******onActivityResult******");
        mPresenter.onActivityResult(act, requestCode, resultCode, data);
    }

    /**
     * 生命周期函数
     */

    public void onBackPressed(Activity activity){
        LogUtil.d("******onBackPressed******");
        mPresenter.onBackPressed(activity);
    }

    /**
     * 生命周期函数
     */

    public void onConfigurationChanged(Activity activity,Configuration configuration){
        // Forwarded without a log line, unlike most of the other lifecycle methods.
        mPresenter.onConfigurationChanged(activity, configuration);
    }

    /**
     * 生命周期函数
     */

    public void onCreate(Activity activity){
        LogUtil.d("******onCreate******");
        mPresenter.onCreate(activity);
    }

    /**
     * 生命周期函数
     */

    public void onDestroy(Activity activity){
        LogUtil.d("******onDestroy******");
        mPresenter.onDestroy(activity);
    }

    /**
     * 生命周期函数
     */

    public void onNewIntent(Activity activity,Intent intent){
        LogUtil.d("******onNewIntent******");
        mPresenter.onNewIntent(activity,intent);
    }

    /**
     *  生命周期函数

     */

    public void onPause(Activity activity){
        LogUtil.d("******onPause******");
        mPresenter.onPause(activity);
    }

    /**
     * 生命周期函数
     */

    public void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults){
        mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 生命周期函数
     */

    public void onRestart(Activity activity){
        LogUtil.d("******onRestart******");
        mPresenter.onRestart(activity);
    }

    /**
     * 生命周期函数
     */

    public void onResume(Activity activity){
        LogUtil.d("******onResume******");
        mPresenter.onResume(activity);
    }

    /**
     * 生命周期函数
     */

    public void onSaveInstanceState(Activity activity,Bundle outState){
        mPresenter.onSaveInstanceState(activity, outState);
    }

    /**
     * 生命周期函数
     */

    public void onStart(Activity activity){
        LogUtil.d("******onStart******");
        mPresenter.onStart(activity);
    }

    /**
     * 生命周期函数
     */

    public void onStop(Activity activity){
        LogUtil.d("******onStop******");
        mPresenter.onStop(activity);
    }

    /**
     * 生命周期函数
     */

    public void onWindowFocusChanged(boolean hasFocus){
        LogUtil.d("******onWindowFocusChanged******");
        mPresenter.onWindowFocusChanged(hasFocus);
    }

    public void openTaptapView(){
        mPresenter.openTaptapView();
    }

    /**
     * Same guard as login, except that a dropped repeat tap is logged as a warning.
     */
    public synchronized void pay(Activity activity,YLPayParams ylPayParams){
        if(Utils.isFastDoubleClick(activity)){
            LogUtil.w("click interval is fast");
            return;
        }
        mPresenter.pay(activity,ylPayParams);

    }


    /**
     * 申请获取多个权限
     */
    public void requestPermission(Activity activity,int requestCode , PermissionGrantedCallback callback, String... permissions) {
        // Stays null when no callback is given, so the presenter receives null and there is
        // nothing to notify.
        PermissionHelper.PermissionGrantedCallback tempCallback = null;
        if(callback != null) {
            tempCallback = new PermissionHelper.PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted(String requestCode, String... permissions) {
                    // Reverses the String.valueOf conversion below: a request code of 100 is sent
                    // as "100" and comes back as 100.
                    callback.onPermissionGranted(Integer.parseInt(requestCode));
                }
            };
        }
        // The int request code is turned into a String because PermissionHelper works with String
        // codes. The fourth argument is always null here.
        mPresenter.requestPermission(activity, String.valueOf(requestCode), tempCallback, null, permissions);
    }

    public void saveRecord(MYRecordCallback listener){
        mPresenter.saveRecord(listener);
    }

    public void setEventCallback(EventCallback eventCallback){
        mPresenter.setEventCallback(eventCallback);
    }

    public void setLogDebug(boolean logDebug){
        mPresenter.setDebug(logDebug);
    }

    public void setScreenOrientation(int screenOrientation){
        mPresenter.setScreenOrientation(screenOrientation);
    }

    /**
     * The YLAdParams go to the presenter, and the callback later gets the reward flag together
     * with a YLAdParams.
     */
    public void showRewardVideoAd(YLAdParams ylAdParams,ADTTCallback adttCallback){
        mPresenter.showRewardVideoAd(ylAdParams,adttCallback);
    }

    public void startRecord(Activity activity){
        mPresenter.startRecord(activity);
    }

    public void stopRecord(){
        mPresenter.stopRecord();
    }

    public void submitExtendData(Activity activity,YLUserExtraData ylUserExtraData){
        mPresenter.submitExtendData(activity,ylUserExtraData);
    }

    public void switchAccount(Activity activity){
        mPresenter.switchAccount(activity);
    }

    public void wxShare(Activity activity, WXShareModel wxShareModel){
        mPresenter.wxShare(activity,wxShareModel);
    }

    /**
     * sdk回调接口
     *
     */
    public interface SDKCallBack {

        /**
         * Reports the initialisation state as an int.
         */
        void onInitResult(int initState);

        void onLoginResult(YLToken yLToken);

        void onLogoutResult(int logoutState);

        void onPayResult(int payState);

        void onExit();

    }

    public interface PermissionGrantedCallback {
        /**
         * Receives the int request code that requestPermission was given, already converted back
         * from PermissionHelper's String form.
         */
        public void onPermissionGranted(int requestCode);
    }
    public interface ADTTCallback {
        void onRewardArrived(boolean isRewarded, YLAdParams ylAdParams);
    }

    public interface EventCallback {
        /**
         * Gets only the event type as an int, with no progress value.
         */
        void onEvent (int eventType);
    }

}
