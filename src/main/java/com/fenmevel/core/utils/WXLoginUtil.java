package com.fenmevel.core.utils;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.core.present.LoginPresent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login (OAuth code → LoginPresent.wxLogin, answered with action 224 to the asking window)
 * and WeChat share. WXEntryActivity hands login answers to onLoginResp.
 */
public class WXLoginUtil {
    private static IActionContainer sContainer;

    /** Asks WeChat for an auth code; the answer comes back through onLoginResp. */
    public static void regToWx(Activity activity, IActionContainer container) {
        String appId = YLManager.getInstance().getPackageDetailBean().getWechat_app().getAppid();
        sContainer = container;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        if (!api.sendReq(req)) {
            ToastUtils.toastShow(activity, "微信登录失败，请确认已安装微信");
        }
    }

    /** A WeChat login answer: on success its code logs in for the window that asked. */
    public static void onLoginResp(BaseResp resp) {
        IActionContainer container = sContainer;
        sContainer = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp && container != null) {
            LoginPresent present = new LoginPresent(container.getActivity());
            present.setActionContainer(container);
            present.wxLogin(((SendAuth.Resp) resp).code);
        } else {
            ToastUtils.toastShow(Utils.getContext(), resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信登录失败");
        }
    }

    /** Shares the model's bitmap; the answer goes to the model's callback in WXEntryActivity. */
    public static void shareToWx(Activity activity, WXShareModel model) {
        String appId = YLManager.getInstance().getPackageDetailBean().getApp_share().getWx_appid();
        YLManager.getInstance().setWxShareModel(model);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(model.getBitmap()));
        msg.setThumbImage(model.getBitmap());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        if (!api.sendReq(req)) {
            ToastUtils.toastShow(activity, "微信分享失败，请确认已安装微信");
        }
    }
}
