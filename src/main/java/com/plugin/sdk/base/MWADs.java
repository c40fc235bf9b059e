package com.plugin.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.ADParams;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;

/**
 * Base for ad plugins. Every method is a no-op, so an ad plugin overrides only what it supports.
 */
public abstract class MWADs implements MWPlugin {

    public void init(Activity activity, ReportData reportData, ADTypeParams params) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void protocolAssignment(ADParams param, ADCallback adCallback, ADDataCallBack proxy) {

    }

    public void setADCallback(ADCallback adCallback) {

    }

    public void shareUrl(String url, String title, String description, String imageUrl) {

    }

    /**
     * The default never calls callback; only an overriding ad plugin reports a result.
     */
    public void showRewardVideoAd(ADParams param, ADCallback callback, ADDataCallBack proxy) {

    }
}
