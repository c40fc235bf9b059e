package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the OAID library's entry point (Android_CN_OAID,
 * com.github.gzuliyujiang.oaid.DeviceIdentifier), with only the members the SDK calls. The real
 * library asks the phone maker's OAID service; no such service exists on this host, so no OAID
 * is ever obtained and getOAID answers "", as the library does then.
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /**
     * Allows the OAID lookup once privacy is agreed; there is no OAID service here to ask.
     */
    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
