package com.fenmevel.core.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.plugin.sdk.activity.PermissionsActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Until privacy is agreed, routes a launch of any of the game's activities (not the SDK's own) through
 * AgreementSplashActivity, which gets the original class name as extra "mainActivityName".
 */
public class Hooker {

    /**
     * Replaces ActivityThread's Instrumentation by reflection. Where that fails (hidden API
     * blocked, other runtime) it only logs and launches stay as they are.
     */
    public static void hookInstrumentation() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method current = clazz.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            Field field = clazz.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation base = (Instrumentation) field.get(activityThread);
            if (base == null || base instanceof PrivacyInstrumentation) {
                return;
            }
            field.set(activityThread, new PrivacyInstrumentation(base));
        } catch (Throwable e) {
            LogUtil.w("hookInstrumentation failed: " + e);
        }
    }

    static class PrivacyInstrumentation extends Instrumentation {
        private final Instrumentation base;

        PrivacyInstrumentation(Instrumentation base) {
            this.base = base;
            // Takes over the original's state (thread, context, monitors) for the methods not
            // overridden here.
            for (Field f : Instrumentation.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, f.get(base));
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            Context context = Utils.getContext();
            if (context != null && intent != null && !YLSharePreferences.isPrivacyAgreement(context)
                    && !className.equals(AgreementSplashActivity.class.getName())
                    && !className.equals(PermissionsActivity.class.getName()) && !className.contains(".wxapi.")) {
                intent.putExtra("mainActivityName", className);
                className = AgreementSplashActivity.class.getName();
            }
            return base.newActivity(cl, className, intent);
        }

        @Override
        public void finish(int resultCode, Bundle results) {
            base.finish(resultCode, results);
        }
    }
}
