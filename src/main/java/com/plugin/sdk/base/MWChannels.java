/*
 * Default base for channel plugins. It implements MWPlugin and gives every channel operation here
 * an empty body or a neutral return value, from login and pay to recording, sharing and role
 * reporting. A concrete channel therefore overrides only what it supports. A caller can invoke any
 * of these methods on any channel without checks, and an unsupported call does nothing.
 */
package com.plugin.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.callback.IGmTopupCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.MYRecordCallback;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.callback.ServerCanEnterCallBack;
import com.plugin.sdk.constant.FunctionType;

/**
 * Declared abstract though it has no abstract method, so it cannot be created directly and each
 * channel must subclass it.
 */
public abstract class MWChannels implements MWPlugin {
    /**
     * 获取渠道标识
     */
    public String getCHANNEL_ID(){
        return "";
    }

    public void loginRole(YLUserExtraData extraData) {

    }

    public void levelLog(YLUserExtraData extraData) {

    }

    public void creatingRole(YLUserExtraData extraData) {

    }

    public void logout(Activity activity, LoginCallBack loginCallBack) {

    }

    public void reportLoginResult(Context activity, String result, String message, int loginType, String appId) {

    }

    public void reportOSDkToken(String userId, String token, String appId) {

    }

    public void switchAccountLogin() {

    }

    public String sdkChannelNumber() {
        return "";
    }

    public String getRiskControlInfo() {
        return "";
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void reportPay(String currency, long amount, String orderNum, String popTip, String str) {

    }

    /**
     * The default never invokes payStatusCallBack, so a caller waiting on it gets no answer unless
     * the subclass overrides pay.
     */
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack payStatusCallBack) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * The default login likewise never calls loginCallBack; logout and the callback form of
     * switchAccountLogin behave the same way.
     */
    public void login(Activity activity, LoginCallBack loginCallBack) {

    }

    public void startRecord(Activity activity) {

    }

    public void stopRecord() {

    }

    public void saveRecord(MYRecordCallback myRecordCallback) {

    }

    public void share(Activity activity, DYShareModel shareModel) {

    }

    public void onSubmitData(Activity activity, YLUserExtraData extraData) {

    }

    /**
     * The default never calls serverCallBack either.
     */
    public void serverCanEnter(String appId, String token, ServerCanEnterCallBack serverCallBack) {

    }

    public void doShowSuperStore(int orientation) {

    }

    public void openGMStore(FunctionType functionType, Activity activity, IGmTopupCallback iGmTopupCallback) {

    }

    /**
     * False by default, so a channel reports native payment only by overriding this.
     */
    public boolean isNativePay() {
        return false;
    }

    /**
     * Overloads the no-argument switchAccountLogin. The two defaults are independent, so
     * overriding one leaves the other a no-op.
     */
    public void switchAccountLogin(LoginCallBack loginCallBack) {

    }

    public void onNewIntent(Intent intent){

    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
