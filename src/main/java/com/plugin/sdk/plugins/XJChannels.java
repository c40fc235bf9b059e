/*
 * Singleton channel plugin that wraps the MWChannels instances registered in PluginFactory.
 * attachBaseContext loads the list. attachBaseContext, both init overloads and onApplicationInit
 * reach every channel, while all other calls go only to the first channel in the list. With no
 * channel loaded, void calls do nothing, string getters return an empty string and boolean queries
 * return false. No init flag exists here, so calls are forwarded as soon as the list is loaded.
 */
package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.IGmTopupCallback;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.MYRecordCallback;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.callback.ServerCanEnterCallBack;
import com.plugin.sdk.constant.FunctionType;

import java.util.ArrayList;
import java.util.List;

public class XJChannels extends MWChannels {
    private static final XJChannels XJ_CHANNELS = new XJChannels();


    /**
     * attachBaseContext replaces this with the factory's list, or with null when no channel is
     * registered; addYyChannels can append to it.
     */
    private List<MWChannels> sdkChannels = new ArrayList<>();

    //存储渠道中的第一个作为统一入口

    private XJChannels(){

    }

    public static XJChannels getInstance(){
        return XJ_CHANNELS;
    }

    /**
     * Appends to the current list. A later attachBaseContext clears and replaces the list, so
     * channels added before it are dropped. A channel added after it goes to the end and becomes
     * the first, single-target channel only when no channel was registered.
     */
    public void addYyChannels(MWChannels mwChannels){
        if(null == sdkChannels){sdkChannels = new ArrayList<>();}
        sdkChannels.add(mwChannels);
    }

    @Override
    public void agreementStatus(boolean isAgreed) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Single-target calls like this one use the first channel, which is the first value in
            // the factory map's iteration order.
            sdkChannels.get(0).agreementStatus(isAgreed);
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        if(null != sdkChannels){sdkChannels.clear();}
        // A null result leaves sdkChannels null until addYyChannels or isPrideVioSDK creates a new
        // list.
        sdkChannels = PluginFactory.getPluginInstance(MWChannels.class);
        if(sdkChannels != null && !sdkChannels.isEmpty()){
            for (MWChannels sdkChannel : sdkChannels) {
                sdkChannel.attachBaseContext(application);
            }
        }
    }

    @Override
    public void creatingRole(YLUserExtraData ylUserExtraData) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).creatingRole(ylUserExtraData);
        }
    }

    @Override
    public void doShowSuperStore(int orientation) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).doShowSuperStore(orientation);
        }
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).exitGame(exitCallBack);
        }
    }

    @Override
    public String getCHANNEL_ID() {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Returns an empty string rather than null when no channel is loaded;
            // getRiskControlInfo and sdkChannelNumber do the same.
            return sdkChannels.get(0).getCHANNEL_ID();
        }
        return "";
    }

    @Override
    public String getRiskControlInfo() {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            return sdkChannels.get(0).getRiskControlInfo();
        }
        return "";
    }

    @Override
    public void init(Activity activity, boolean isCanInitChannel, ReportData reportData, InitCallback initCallback, String... showPrivateDialog) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // The same initCallback is passed to each channel in turn.
            for (MWChannels sdkChannel : sdkChannels) {
                sdkChannel.init(activity,isCanInitChannel,reportData,initCallback,showPrivateDialog);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isCanInitChannel, ReportData reportData, String... showPrivateDialog) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            for (MWChannels sdkChannel : sdkChannels) {
                sdkChannel.init(activity,isCanInitChannel,reportData,showPrivateDialog);
            }
        }
    }

    @Override
    public boolean isNativePay() {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Returns false when no channel is loaded, and otherwise the first channel's answer.
            return sdkChannels.get(0).isNativePay();
        }
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            return sdkChannels.get(0).isSupportMethod(methodName);
        }
        return false;
    }

    public boolean isPrideVioSDK(){
        if(null == sdkChannels){sdkChannels = new ArrayList<>();}
        // Returns true only when the list is empty, e.g. false once one channel has been loaded or
        // added; a null list is first replaced by an empty one that addYyChannels then appends to.
        return sdkChannels.size() > 0 ? false : true;
    }

    @Override
    public void levelLog(YLUserExtraData ylUserExtraData) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).levelLog(ylUserExtraData);
        }
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Login, logout and account switching go to the first channel only; with none loaded,
            // the LoginCallBack is never called.
            sdkChannels.get(0).login(activity,loginCallBack);
        }
    }

    @Override
    public void loginRole(YLUserExtraData ylUserExtraData) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).loginRole(ylUserExtraData);
        }
    }

    @Override
    public void logout(Activity activity, LoginCallBack loginCallBack) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).logout(activity,loginCallBack);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... showPrivacy) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Broadcast to each channel, unlike the activity lifecycle callbacks below, which only
            // the first channel receives.
            for (MWChannels sdkChannel : sdkChannels) {
                sdkChannel.onApplicationInit(application,showPrivacy);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Activity lifecycle events from onCreate to onStop reach the first channel alone, so
            // other channels get no lifecycle calls through this wrapper.
            sdkChannels.get(0).onCreate(activity,bundle);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onRestart(activity);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onRestoreInstanceState(bundle);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onResume(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onStop(activity);
        }
    }

    @Override
    public void onSubmitData(Activity activity, YLUserExtraData ylUserExtraData) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).onSubmitData(activity,ylUserExtraData);
        }
    }

    @Override
    public void openGMStore(FunctionType functionType, Activity activity, IGmTopupCallback iGmTopupCallback) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).openGMStore(functionType,activity,iGmTopupCallback);
        }
    }

    @Override
    public void pay(YLPayParams ylPayParams, PayBean payBean, PayStatusCallBack payStatusCallBack) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Payment goes through the first channel alone; with no channels nothing happens and
            // payStatusCallBack is never called.
            sdkChannels.get(0).pay(ylPayParams,payBean,payStatusCallBack);
        }
    }

    @Override
    public void reportLoginResult(Context context, String result, String message, int loginType, String appId) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).reportLoginResult(context,result,message,loginType,appId);
        }
    }

    @Override
    public void reportOSDkToken(String userId, String token, String appId) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).reportOSDkToken(userId,token,appId);
        }
    }

    @Override
    public void reportPay(String currency, long amount, String orderNum, String popTip, String str) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).reportPay(currency,amount,orderNum,popTip,str);
        }
    }

    @Override
    public void saveRecord(MYRecordCallback myRecordCallback) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // With no channels loaded, myRecordCallback is never called.
            sdkChannels.get(0).saveRecord(myRecordCallback);
        }
    }

    @Override
    public String sdkChannelNumber() {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            return sdkChannels.get(0).sdkChannelNumber();
        }
        return "";
    }

    @Override
    public void serverCanEnter(String appId, String token, ServerCanEnterCallBack serverCanEnterCallBack) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // With no channels loaded, serverCanEnterCallBack is never called.
            sdkChannels.get(0).serverCanEnter(appId,token,serverCanEnterCallBack);
        }
    }

    @Override
    public void share(Activity activity, DYShareModel dyShareModel) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).share(activity,dyShareModel);
        }
    }

    @Override
    public void startRecord(Activity activity) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).startRecord(activity);
        }
    }

    @Override
    public void stopRecord() {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).stopRecord();
        }
    }

    @Override
    public void switchAccountLogin() {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            // Both overloads forward to the matching overload of the first channel; the overload
            // without a callback gives the caller no result.
            sdkChannels.get(0).switchAccountLogin();
        }
    }

    @Override
    public void switchAccountLogin(LoginCallBack loginCallBack) {
        if(sdkChannels!=null && !sdkChannels.isEmpty()){
            sdkChannels.get(0).switchAccountLogin(loginCallBack);
        }
    }
}
