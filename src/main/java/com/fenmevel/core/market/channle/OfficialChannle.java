/*
 * Acts as the default channel: its id comes from the plugin singleton, and its empty overrides
 * silence the inherited init and registration reports, while pay(PayResultBean) and
 * onRequestPermissionsResult still report through BaseChannle.
 */
package com.fenmevel.core.market.channle;

import android.app.Activity;

import com.fenmevel.core.market.BaseChannle;
import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.plugin.sdk.plugins.XJChannels;

public class OfficialChannle extends BaseChannle {

    private static final String PROMOTION_ID = "promotion_id";
    /**
     * Recomputed on every report: reads the promotion_id property when isPrideVioSDK() is true,
     * otherwise the plugin's channel id, and logs the result each time.
     */
    @Override
    public String getChannleId() {
        String channelId = "";
        if (XJChannels.getInstance().isPrideVioSDK()) {
            channelId = Utils.getProperty(PROMOTION_ID);
        } else {
            channelId = XJChannels.getInstance().getCHANNEL_ID();
        }

        LogUtil.d(PROMOTION_ID + ":" + channelId);

        return channelId;
    }

    /**
     * Because this is empty, the inherited init(Activity, BaseMedia) also reports nothing, since
     * it delegates here.
     */
    @Override
    public void init(Activity activity) {
    }

    @Override
    public void init(Activity activity, BaseMedia sdkConfigBean) {
        super.init(activity, sdkConfigBean);
    }

    @Override
    public void init(Activity activity, String userId) {
    }

    @Override
    public void setUserUniqueID(String uniqueID) {
    }

    @Override
    public void registSuccess() {
    }

    @Override
    public void pay(String product, float price) {
    }

    @Override
    public void pay(String product, float price, String transId) {
    }

    @Override
    public void pay(String product, float price, String transId, int count, long itime) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void submitExtraData(Activity activity, String... params) {
    }
}
