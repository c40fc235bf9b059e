/*
 * Reports a display notch only from Android P on. There it reads a vendor system property through
 * reflection on the hidden android.os.SystemProperties class. Any reflection failure gives false.
 */
package com.fenmevel.core.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * 判断是否有凹槽
     */
    public static boolean hasNotch(Context activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return hasCutoutFromSystemProperty(activity);
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static boolean hasCutoutFromSystemProperty(Context activity) {
        try {
            @SuppressLint("PrivateApi") Class<?> spClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = spClass.getMethod("get", String.class);
            // SystemProperties.get returns "" for an unset property, so only an explicit "1"
            // counts as a notch.
            return "1".equals(method.invoke(null, "ro.miui.notch"));
        } catch (Exception e) {
            return false;
        }
    }

}
