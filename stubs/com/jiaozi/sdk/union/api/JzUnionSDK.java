package com.jiaozi.sdk.union.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the JzUnion channel SDK's entry point (com.jiaozi.sdk.union.api.JzUnionSDK), with
 * only the members the channel plugin calls. Login signs in one user id per process with a fresh
 * random token; pay is never paid unless a test calls {@link #setPayResult(boolean)} first.
 * Every listener but exit's is called at once on the calling thread.
 */
public class JzUnionSDK {
    private static final String USER_ID = "jz" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    private static OnLogoutListener logoutListener;
    private static OnTrumpetSwitchListener trumpetSwitchListener;
    private static String currentUserId;
    private static int trumpetCount;
    private static boolean payNextPaid;
    private static RoleInfo lastRoleInfo;

    public static void agreePrivacy() {
    }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public static void setOnTrumpetSwitchListener(OnTrumpetSwitchListener listener) {
        trumpetSwitchListener = listener;
    }

    public static void login(Activity activity, OnLoginListener listener) {
        currentUserId = USER_ID;
        listener.onLoginSuccess(userBundle(currentUserId));
    }

    public static void logout(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", currentUserId);
        currentUserId = null;
        if (logoutListener != null) {
            logoutListener.onLogout(bundle);
        }
    }

    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        boolean paid = payNextPaid;
        payNextPaid = false;
        if (paid) {
            Bundle bundle = new Bundle();
            bundle.putString("key_order_id", payInfo.getOrderId());
            listener.onPaySuccess(bundle);
        } else {
            listener.onPayCancel();
        }
    }

    /** Asks the user first, as a channel's exit screen does; confirming calls the exit listener. */
    public static void exitSdk(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onSdkExit())
                .setNegativeButton("Cancel", null).show();
    }

    public static void reportRoleInfo(RoleInfo roleInfo) {
        lastRoleInfo = roleInfo;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Test only: the next pay succeeds (true) or is cancelled (false, the default). */
    public static void setPayResult(boolean paid) {
        payNextPaid = paid;
    }

    /** Test only: the user picks another sub-account in the channel's UI; the switch listener gets it. */
    public static void trumpetSwitch() {
        currentUserId = USER_ID + "_" + (++trumpetCount);
        if (trumpetSwitchListener != null) {
            trumpetSwitchListener.onTrumpetSwitch(userBundle(currentUserId));
        }
    }

    /** Test only: the RoleInfo of the last reportRoleInfo call, or null. */
    public static RoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    private static Bundle userBundle(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", userId);
        bundle.putString("key_token", UUID.randomUUID().toString().replace("-", ""));
        return bundle;
    }
}
