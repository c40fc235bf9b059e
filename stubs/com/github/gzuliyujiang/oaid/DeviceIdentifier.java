package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the OAID library's DeviceIdentifier (Android_CN_OAID), with only the members the SDK calls.
 * The OAID comes from a phone maker's identifier service, which a host without one does not have:
 * register does nothing and the OAID is empty, as the library answers on such devices.
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
