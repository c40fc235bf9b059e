package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;

import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MWStatistics directly and broadcasts every event to all registered statistics plugins
 * in list order. Only isSupportMethod and sdkType consult the first plugin alone. No call waits
 * for init, so events sent before init still reach the plugins.
 */
public class XJStatistics implements MWStatistics {

    private static final XJStatistics xjStatistics = new XJStatistics();

    /**
     * Becomes null after attachBaseContext when no statistics plugin is registered. Every method
     * then does nothing or returns its default.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();

    private XJStatistics(){}

    public static XJStatistics getInstance(){
        return xjStatistics;
    }

    @Override
    public void action(String s, HashMap<String, Object> hashMap) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.action(s,hashMap);
            }
        }
    }

    /**
     * Must run first, since events reach no plugin until the list is loaded. Clearing the old list
     * does not affect the factory, which returns a new copy each time.
     */
    @Override
    public void attachBaseContext(Application application) {
        if(sdkStatistics!=null){
            sdkStatistics.clear();
        }
        sdkStatistics = PluginFactory.getPluginInstance(MWStatistics.class);

        if(sdkStatistics != null && !sdkStatistics.isEmpty()) {
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.attachBaseContext(application);
            }
        }
    }

    @Override
    public void creatingRole(String s) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.creatingRole(s);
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
    public void init(Activity activity, boolean b, ReportData reportData, String... strings) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.init(activity,b,reportData,strings);
            }
        }
    }

    /**
     * Returns false when no statistics plugin is loaded.
     */
    @Override
    public boolean isSupportMethod(String s) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            return sdkStatistics.get(0).isSupportMethod(s);
        }
        return false;
    }

    @Override
    public void levelLog(int i) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.levelLog(i);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... strings) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.onApplicationInit(application,strings);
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
    public void pay(String s, String s1, String s2, boolean b, int i, String s3) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.pay(s,s1,s2,b,i,s3);
            }
        }
    }

    @Override
    public void registered(String s, String s1) {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            for (MWStatistics sdkStatistic : sdkStatistics) {
                sdkStatistic.registered(s,s1);
            }
        }
    }

    /**
     * Reports the first plugin's type only, or "" when none is loaded.
     */
    @Override
    public String sdkType() {
        if(sdkStatistics!=null && !sdkStatistics.isEmpty()){
            return sdkStatistics.get(0).sdkType();
        }
        return "";
    }
}
