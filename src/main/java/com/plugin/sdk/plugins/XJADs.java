/*
 * Singleton ad plugin that passes each call on to every MWADs instance PluginFactory registered
 * for the ad type. attachBaseContext must run first, because it loads that list. init then marks
 * the wrapper as initialised, and most lifecycle and ad calls are dropped until it has.
 * isSupportMethod asks only the first plugin, and the two ad-showing calls report an error through
 * their callback when there is nothing to forward to.
 */
package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.ADParams;
import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class XJADs extends MWADs {

    private  static final XJADs XJ_ADS = new XJADs();

    //记录广告的list
    private List<MWADs> sdkADs = new ArrayList<>();

    //判断广告是否初始化过
    private boolean isInit = false;

    private XJADs(){}

    public static XJADs getInstance(){
        return XJ_ADS;
    }

    @Override
    public void attachBaseContext(Application application) {
        if(sdkADs!=null){
            // Clears the previous copy from PluginFactory, or the initial empty list; the registry
            // itself is unaffected.
            sdkADs.clear();
        }
        sdkADs = PluginFactory.getPluginInstance(MWADs.class);
        if(sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs sdkAd : sdkADs) {
                sdkAd.attachBaseContext(application);
            }
        }
    }

    public boolean hasADS(){
        if(sdkADs == null){ sdkADs = new ArrayList<>();}
        // Returns true only when no ad plugin is loaded, e.g. false for a list of two; a null list
        // is first swapped for an empty one.
        return sdkADs.size() > 0 ? false : true;
    }



    @Override
    public void init(Activity activity, ReportData reportData, ADTypeParams params) {
        if(sdkADs!=null && !sdkADs.isEmpty()){
            for (MWADs sdkAd : sdkADs) {
                // Set inside the loop, so with an empty list isInit stays false and later gated
                // calls remain no-ops.
                isInit = true;
                sdkAd.init(activity,reportData,params);
            }
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if(sdkADs!=null && !sdkADs.isEmpty()){
            // Only the first plugin decides; returns false when none is loaded.
            return sdkADs.get(0).isSupportMethod(methodName);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only after init has run with at least one plugin present.
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... showPrivacy) {
        if(sdkADs!=null && !sdkADs.isEmpty()){
            for (MWADs sdkAd : sdkADs) {
                // Not gated by isInit, so application-level setup reaches the plugins before init.
                sdkAd.onApplicationInit(application,showPrivacy);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onDestroy(activity);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onPause(activity);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onResume(activity);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void protocolAssignment(ADParams param, ADCallback adCallback, ADDataCallBack proxy) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.protocolAssignment(param,adCallback,proxy);
            }
        }else{
            // With no plugins, or before init, the caller gets an error callback instead of
            // nothing; otherwise each plugin receives the same callback and proxy.
            adCallback.onError("暂无广告");
        }
    }

    @Override
    public void setADCallback(ADCallback adCallback) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.setADCallback(adCallback);
            }
        }
    }

    @Override
    public void shareUrl(String url, String title, String description, String imageUrl) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.shareUrl(url,title,description,imageUrl);
            }
        }
    }

    @Override
    public void showRewardVideoAd(ADParams param, ADCallback callback, ADDataCallBack proxy) {
        if(sdkADs!=null && !sdkADs.isEmpty() && isInit){
            for (MWADs sdkAd : sdkADs) {
                sdkAd.showRewardVideoAd(param,callback,proxy);
            }
        }else{
            // Same fallback as protocolAssignment: when nothing can show the video, the callback
            // receives an error message.
            callback.onError("暂无广告");
        }
    }
}
