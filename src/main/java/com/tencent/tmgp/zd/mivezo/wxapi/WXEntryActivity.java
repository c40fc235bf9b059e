/*
 * Activity that the WeChat OpenSDK launches to return login and share results. onCreate takes the
 * WeChat app id from YLManager's package details, registers it and hands the launching intent to
 * handleIntent, which calls onReq or onResp here. onResp forwards login replies to WXLoginUtil and
 * share replies to the share callback kept by YLManager's share model, finishing the activity on
 * each of its paths.
 */
package com.tencent.tmgp.zd.mivezo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.WXLoginUtil;
import com.plugin.sdk.callback.MYShareEventCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again on every onCreate; since the field is static, the most recent value stays
        // shared across instances.
        APP_ID = YLManager.getInstance().getPackageDetailBean().getApp_share().getWx_appid();
        // An empty id only triggers a toast; the API is still created, registered and used with
        // it.
        if(APP_ID.isEmpty()){
            ToastUtils.toastShow(this, "wxappid is empty");
        }
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // Comes after createWXAPI and registerApp because it dispatches the reply directly into
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d("onResp: errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
        // SendAuth replies belong to login and go to WXLoginUtil without touching the share
        // callback; all other reply types are handled as share results.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WXLoginUtil.onLoginResp(baseResp);
            finish();
            return;
        }
        MYShareEventCallback myShareEventCallback = YLManager.getInstance().getWxShareModel().getMyShareEventCallback();
        // With no registered callback the activity only closes.
        if(myShareEventCallback == null){
            finish();
            return;
        }
        // ERR_OK reaches the callback as (0, 0, "success"); cancel, denial and other failures as
        // (WeChat's errCode, 0, message).
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                myShareEventCallback.myShareResult(0, 0, "success");
                LogUtil.d("分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                myShareEventCallback.myShareResult(baseResp.errCode, 0, "取消分享");
                LogUtil.d("取消分享");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                myShareEventCallback.myShareResult(baseResp.errCode, 0, "分享被拒绝");
                LogUtil.d("分享被拒绝");
                break;
            default:
                myShareEventCallback.myShareResult(baseResp.errCode, 0, "分享失败");
                LogUtil.d("分享失败");
                break;
        }
        finish();
    }
}
