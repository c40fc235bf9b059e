/*
 * Starts the SDK when the process starts. attachBaseContext hands the base context to XJSDK.
 * onCreate first sets up Utils and clears the hidden-API warning flag. It then either registers
 * DeviceIdentifier, when privacy consent or meta-data allows and the channel check passes, or
 * calls Hooker.hookInstrumentation. Last, it initialises the channel and XJSDK.
 */
package com.fenmevel.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.fenmevel.core.market.BaseChannle;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.utils.Hooker;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.plugin.sdk.XJSDK;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.utils.PhoneParameterUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YLGameApplication extends BaseApplication {

    // Suppresses the hidden API warning dialog shown on Android P and later
    private void disableAPIDialog(){
        // Below API 28 the method returns before any reflection is done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the warning as already shown on the current ActivityThread. Any reflection
            // failure is swallowed, so startup goes on.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XJSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("YJApplication onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Has to run first, because the next lines read Utils.getContext and Utils.getMetaData.
        Utils.init(this);
        disableAPIDialog();
        // Either stored consent or a "show_privacy" value other than "0" is enough. For example,
        // no stored consent with "show_privacy" set to "0" takes the else branch.
        if (YLSharePreferences.isPrivacyAgreement(Utils.getContext()) || !Utils.getMetaData("show_privacy").equals("0")) {
            if (XJChannels.getInstance().isPrideVioSDK()) {
                DeviceIdentifier.register(this);
            }
        } else {
            Hooker.hookInstrumentation();
        }
        // CreateChannle is called once here just for the log, and again below for initApplication.
        LogUtil.d("YJApplication onCreate"+ ChannleFactory.getInstance().CreateChannle().getChannleId());
        ((BaseChannle)ChannleFactory.getInstance().CreateChannle()).initApplication(getApplicationContext());
        XJSDK.getInstance()
                .onApplicationInit(this, PhoneParameterUtils.getInstance().getStatisticsAppId(), PhoneParameterUtils.getInstance().getStatisticsAppName(), PhoneParameterUtils.getInstance().getStatisticsSerialNumber(),PhoneParameterUtils.getInstance().getVestId());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i("YJApplication onTerminate");
    }
}
