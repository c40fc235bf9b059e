package com.fenmevel.core.utils;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PackageDetailBean;

import java.lang.reflect.Method;

/**
 * Reaches the optional TapTap SDK by reflection; when it is not bundled every call only logs.
 */
public class TaptapReflectionHelper {
    static final String LOGIN_HELPER = "com.taptap.sdk.TapLoginHelper";
    private static final String MOMENT = "com.tds.moment.TapMoment";
    /** TapMoment.ORIENTATION_DEFAULT */
    private static final int ORIENTATION_DEFAULT = -1;

    /**
     * Initialises TapTap login and moments with the package's client id when TapTap is enabled
     * (taptap.status 1).
     */
    public static void initTaptap(Activity activity) {
        PackageDetailBean.Taptap taptap = YLManager.getInstance().getPackageDetailBean().getTaptap();
        if (taptap == null || taptap.getStatus() != 1) {
            return;
        }
        invokeStatic(LOGIN_HELPER, "init", activity.getApplicationContext(), taptap.getClientId());
        invokeStatic(MOMENT, "init", activity, taptap.getClientId());
    }

    /**
     * Opens the TapTap moments page.
     */
    public static void openTaptap() {
        invokeStatic(MOMENT, "open", ORIENTATION_DEFAULT);
    }

    /**
     * Calls the first public static method of that name whose parameters accept args. Returns
     * false when the class or method is absent or the call throws.
     */
    static boolean invokeStatic(String className, String methodName, Object... args) {
        try {
            for (Method m : Class.forName(className).getMethods()) {
                if (m.getName().equals(methodName) && accepts(m.getParameterTypes(), args)) {
                    m.invoke(null, args);
                    return true;
                }
            }
            LogUtil.w("TapTap: no " + className + "." + methodName);
        } catch (Throwable e) {
            LogUtil.w("TapTap: " + className + "." + methodName + " unavailable: " + e);
        }
        return false;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i] == int.class ? Integer.class : types[i];
            if (args[i] != null && !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
