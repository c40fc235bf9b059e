/*
 * A single shared facade that forwards app and activity lifecycle events and init calls to the
 * statistics, ads and channel plugin singletons. onAppAttachBaseContext has to come first, because
 * it registers the plugin implementations found by a package scan before it dispatches
 * attachBaseContext to the three plugins. Lifecycle events reach the plugins in a fixed order:
 * statistics, then ads, then channels. Instance-state, intent, activity-result, configuration and
 * permission events skip the statistics plugin. Back-press and window-focus events go only to the
 * channel plugin.
 */
package com.plugin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJADs;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.plugins.XJStatistics;
import com.plugin.sdk.utils.ClassUtils;

import java.util.Set;

public class XJSDK {

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one instance.
     */
    private static final XJSDK xjsdk = new XJSDK();
    private Context context;
    /**
     * Set by onApplicationInit before the plugins receive that call.
     */
    private Application application;

    private XJSDK() {

    }


    public static XJSDK getInstance() {
        return xjsdk;
    }


    /**
     * Runs only from onAppAttachBaseContext, ahead of every attachBaseContext dispatch.
     */
    private void registerPlugin(Application application) {
        try {
            // Scans class names under "com.pridevio.other.sdk" and registers implementations for
            // each plugin base type. Any caught exception stops the remaining registrations and is
            // only printed, so a failure on MWStatistics leaves MWADs and MWChannels unregistered.
            Set<String> fileNames = ClassUtils.getFileNameByPackageName(application, "com.pridevio.other.sdk");
            PluginFactory.registerPlugin(MWStatistics.class, fileNames);
            PluginFactory.registerPlugin(MWADs.class, fileNames);
            PluginFactory.registerPlugin(MWChannels.class, fileNames);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param activity          上下文
     * @param isCanInitChannel  初始化渠道是否授权使用（true：初始化   false：不初始化）
     * @param reportData        上报数据
     */
    public void init(Activity activity, boolean isCanInitChannel, ReportData reportData, String... showPrivateDialog) {
        this.context = context;
    }


    /**
     * 初始化 channel
     *
     * @param showPrivateDialog 渠道启动是否启动隐私协议
     */
    public void initChannel(Activity context, boolean isCanInitChannel, ReportData reportData, InitCallback initCallback, String... showPrivateDialog) {
        // This overload passes initCallback through to the channel plugin. The overload below
        // passes no callback.
        XJChannels.getInstance().init(context, isCanInitChannel, reportData, initCallback, showPrivateDialog);
    }

    /**
     * 初始化 channel
     *
     * @param showPrivateDialog 渠道启动是否启动隐私协议
     */
    public void initChannel(Activity context, boolean isCanInitChannel, ReportData reportData, String... showPrivateDialog) {
        XJChannels.getInstance().init(context, isCanInitChannel, reportData, showPrivateDialog);
    }

    /**
     * 初始化 媒体
     *
     * @param showPrivateDialog 渠道启动是否启动隐私协议
     */
    public void initMediaSDK(Activity context, boolean isCanInitChannel, ReportData reportData, String... showPrivateDialog) {
        // Media initialisation goes to the statistics plugin, with the same flag, report data and
        // privacy arguments that channel init uses.
        XJStatistics.getInstance().init(context, isCanInitChannel, reportData, showPrivateDialog);
    }

    /**
     * 初始化 广告
     */
    public void initAD(Activity activity, ReportData reportData, ADTypeParams typeParams) {
        // Ad init takes ad type parameters in place of the channel-authorisation flag and the
        // privacy-dialog arguments.
        XJADs.getInstance().init(activity, reportData, typeParams);
    }

    /**
     * Application 初始化
     *
     * @param showPrivateDialog 渠道启动是否启动隐私协议
     */
    public void onApplicationInit(Application application, String... showPrivateDialog) {
        // Stored before the plugins are notified. Each plugin then gets the same privacy
        // arguments, in the order statistics, ads, channels.
        this.application = application;
        XJStatistics.getInstance().onApplicationInit(application, showPrivateDialog);
        XJADs.getInstance().onApplicationInit(application, showPrivateDialog);
        XJChannels.getInstance().onApplicationInit(application, showPrivateDialog);
    }


    /**
     * 注册插件并分发 attachBaseContext。
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // Registration runs before dispatch, so the implementations found by the scan are
        // registered by the time the plugins receive attachBaseContext. A registration failure is
        // only printed, and the dispatch below still runs.
        registerPlugin(application);
        XJStatistics.getInstance().attachBaseContext(application);
        XJADs.getInstance().attachBaseContext(application);
        XJChannels.getInstance().attachBaseContext(application);
    }

    /**
     * activity的生命周期回调
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // onStart through onDestroy below keep the same statistics, ads, channels order.
        XJStatistics.getInstance().onCreate(activity, savedInstanceState);
        XJADs.getInstance().onCreate(activity, savedInstanceState);
        XJChannels.getInstance().onCreate(activity, savedInstanceState);
    }


    public void onStart(Activity activity) {
        XJStatistics.getInstance().onStart(activity);
        XJADs.getInstance().onStart(activity);
        XJChannels.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        XJStatistics.getInstance().onStop(activity);
        XJADs.getInstance().onStop(activity);
        XJChannels.getInstance().onStop(activity);
    }

    public void onPause(Activity activity) {
        XJStatistics.getInstance().onPause(activity);
        XJADs.getInstance().onPause(activity);
        XJChannels.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        XJStatistics.getInstance().onResume(activity);
        XJADs.getInstance().onResume(activity);
        XJChannels.getInstance().onResume(activity);
    }

    public void onRestart(Activity activity) {
        XJStatistics.getInstance().onRestart(activity);
        XJADs.getInstance().onRestart(activity);
        XJChannels.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        XJStatistics.getInstance().onDestroy(activity);
        XJADs.getInstance().onDestroy(activity);
        XJChannels.getInstance().onDestroy(activity);
    }


    /**
     * The statistics plugin is not told of instance-state, intent, activity-result, configuration
     * or permission events.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XJADs.getInstance().onRestoreInstanceState(savedInstanceState);
        XJChannels.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        XJADs.getInstance().onSaveInstanceState(outState);
        XJChannels.getInstance().onSaveInstanceState(outState);
    }

    public void onNewIntent(Intent intent) {
        XJADs.getInstance().onNewIntent(intent);
        XJChannels.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XJADs.getInstance().onActivityResult(requestCode, resultCode, data);
        XJChannels.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XJADs.getInstance().onConfigurationChanged(newConfig);
        XJChannels.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XJADs.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        XJChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Back presses go only to the channel plugin; the ads and statistics plugins never see them.
     */
    public void onBackPressed(Activity activity) {
        XJChannels.getInstance().onBackPressed(activity);
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        XJChannels.getInstance().onWindowFocusChanged(hasFocus);
    }
}
