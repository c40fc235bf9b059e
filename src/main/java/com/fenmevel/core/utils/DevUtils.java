/*
 * A single heuristic built only from android.os.Build strings; a real device whose build values
 * happen to match a pattern also reports true.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device checks.
 */
public class DevUtils {

    /**
     * True when the build properties are those of an Android emulator (goldfish/ranchu images,
     * generic/sdk builds, Genymotion).
     */
    public static boolean isEmulator(Context context) {
        // Any one match is enough, but the generic brand test also needs DEVICE to start with
        // generic. The checks are case-sensitive, so for example "emulator" in MODEL does not
        // match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator");
    }
}
