/*
 * Contract for plugins such as MWChannels, covering init, application and activity lifecycle
 * hooks, agreement status and game exit, on top of IRouteLoad. Every method has a default: all are
 * no-ops except isSupportMethod, which answers false. An implementation therefore overrides only
 * the hooks it uses.
 */
package com.plugin.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.connector.IRouteLoad;

public interface MWPlugin extends IRouteLoad {

    /**
     * The two init overloads have separate empty defaults, so overriding one does not route calls
     * to the other.
     */
    default void init(Activity activity, boolean isCanInitChannel, ReportData reportData, String... showPrivateDialog){

    }

    default void init(Activity activity, boolean isCanInitChannel, ReportData reportData, InitCallback initCallback,  String... showPrivateDialog){

    }
    default void onApplicationConfigurationChanged(Application application, Configuration newConfig){

    }
    default void attachBaseContext(Application application){

    }
    default void onTerminate(Application application){

    }
    default void onWindowFocusChanged(boolean hasFocus){

    }
    default void onBackPressed(Activity activity){

    }
    /**
     * Answers false for any name unless overridden, so by default every named method counts as
     * unsupported.
     */
    default boolean isSupportMethod(String methodName){
        return false;
    }


    /**
     * The varargs privacy arguments arrive as an empty array when a caller passes none.
     */
    default void onApplicationInit(Application application, String... showPrivacy){
    }
    default void onCreate(Activity activity, Bundle bundle){

    }
    default void onStart(Activity activity){

    }
    default void onStop(Activity activity){

    }
    default void onPause(Activity activity){

    }
    default void onResume(Activity activity){

    }
    default void onRestart(Activity activity){

    }
    default void onDestroy(Activity activity){

    }

    /**
     * The agreement and exit hooks do nothing by default; exitGame(ExitCallBack) never calls its
     * callback unless overridden.
     */
    default void agreementStatus(boolean isAgreed) {

    }

    default void exitGame() {

    }

    default void exitGame(ExitCallBack exitCallBack) {

    }

}
