package com.fenmevel.core.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device checks.
 */
public class DevUtils {

    /** True when the build properties are those of an Android emulator image. */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone");
    }
}
