package com.fenmevel.core.utils;

import android.app.Activity;
import android.content.Context;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PackageDetailBean;

/**
 * Starts the TapTap SDK and opens its community view by reflection; without the SDK both do nothing.
 */
public class TaptapReflectionHelper {

    static final String MOMENT = "com.taptap.sdk.moment.TapMoment";

    /** Initialises TapTap login with the package's client id when the package enables TapTap. */
    public static void initTaptap(Activity activity) {
        PackageDetailBean.Taptap taptap = YLManager.getInstance().getPackageDetailBean().getTaptap();
        if (taptap == null || taptap.getStatus() != 1) {
            return;
        }
        try {
            Class.forName(TapLogin.LOGIN_HELPER).getMethod("init", Context.class, String.class)
                    .invoke(null, activity, taptap.getClientId());
        } catch (Exception e) {
            LogUtil.d("TapTap SDK absent: " + e);
        }
    }

    /** Opens TapTap's community view. */
    public static void openTaptap() {
        try {
            Class.forName(MOMENT).getMethod("open", int.class).invoke(null, 2);
        } catch (Exception e) {
            LogUtil.d("TapTap SDK absent: " + e);
        }
    }
}
