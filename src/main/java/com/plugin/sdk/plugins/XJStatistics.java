/*
 * Singleton statistics plugin that forwards every reporting call to each MWStatistics instance
 * PluginFactory registered for the statistics type. attachBaseContext loads that list and must
 * come first. Before it runs, calls hit the initial empty list and do nothing; if no plugin is
 * registered, the list becomes null and all calls stay no-ops. Only isSupportMethod and sdkType
 * consult the first plugin alone, and no init flag gates any call.
 */
package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;

import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MWStatistics directly, so as a concrete class it must supply every method of that
 * interface itself.
 */
public class XJStatistics implements MWStatistics {

    private static final XJStatistics xjStatistics = new XJStatistics();

    /**
     * Null after attachBaseContext when nothing is registered; every method checks for that.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();

    private XJStatistics(){}

    public static XJStatistics getInstance(){
        return xjStatistics;
    }

    @Override
    public void action(String event, HashMap<String, Object> params) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                // The same params map is handed to each plugin in turn, so any change one plugin
                // makes to it is seen by the next.
                sdkStatistic.action(event,params);
            }
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        if(sdkStatistics!=null){
            sdkStatistics.clear();
        }
        // A new list copy; clearing the old list above does not touch the registry.
        sdkStatistics = PluginFactory.getPluginInstance(MWStatistics.class);

        if(sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.attachBaseContext(application);
            }
        }
    }

    @Override
    public void creatingRole(String roleName) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.creatingRole(roleName);
            }
        }
    }

    @Override
    public void exitGame() {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.exitGame();
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isCanInitChannel, ReportData reportData, String... showPrivateDialog) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                // Forwarded without any flag, so plugins may receive events here and in action
                // before or without init having run.
                sdkStatistic.init(activity,isCanInitChannel,reportData,showPrivateDialog);
            }
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            // Only the first plugin's answer counts: with two plugins where only the second
            // supports a method, this returns false.
            return sdkStatistics.get(0).isSupportMethod(methodName);
        }
        return false;
    }

    @Override
    public void levelLog(int level) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.levelLog(level);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... showPrivacy) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.onApplicationInit(application,showPrivacy);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.onDestroy(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.onPause(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.onResume(activity);
            }
        }
    }

    @Override
    public void pay(String orderId, String productName, String payType, boolean isSuccess, int amount, String currency) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                // Each plugin gets the same order and amount, so with two plugins one payment is
                // reported twice, once through each.
                sdkStatistic.pay(orderId,productName,payType,isSuccess,amount,currency);
            }
        }
    }

    @Override
    public void registered(String userId, String registerType) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.registered(userId,registerType);
            }
        }
    }

    @Override
    public String sdkType() {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            return sdkStatistics.get(0).sdkType();
        }
        // Returns an empty string when no plugin is loaded, and otherwise the first plugin's type.
        return "";
    }
}
