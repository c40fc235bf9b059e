/*
 * Holds the SDK's session state in one shared instance: the current activity, the logged-in user,
 * the package configuration, the game's callbacks, the floating menu and the dialogs. On a
 * successful login, callBackSuccess saves the user as JSON, stores it in memory, reports a token
 * to the game, shows the floating menu, may start anti-addiction polling, and fires a register or
 * login event. Several methods use getActivity(), so setActivity must be called before them.
 * showNotice and showFloat(Activity) read userBean, so they rely on a login having set it. The URL
 * getters read the package configuration and fall back to built-in addresses when a value is null
 * or empty.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.BZNoticeDialog;
import com.fenmevel.core.dialog.BZNoticeWebDialog;
import com.fenmevel.core.dialog.YJCustomDialog;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.floatmenu.FloatLogoMenu;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.core.utils.ExecutorPollingManager;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static YLManager instance = null;

    /**
     * Every call takes the class lock, so two threads racing on the first call still get the same
     * instance.
     */
    public static YLManager getInstance() {
        synchronized (YLManager.class) {
            if (instance == null) {
                instance = new YLManager();
            }
        }
        return instance;
    }

    public YLAPI.SDKCallBack sdkCallBack;
    public UserBean userBean;
    /**
     * Starts as an empty bean rather than null, so it can be read before any configuration
     * arrives; setPackageDetailBean replaces it.
     */
    public PackageDetailBean packageDetailBean = new PackageDetailBean();
    private YLAPI.EventCallback eventCallback;
    public FloatLogoMenu floatLogoMenu;
    public CustProgressDialog custProgressDialog;
    public YJCustomDialog mYjCustomDialog = null;
    public WXShareModel wxShareModel;
    /**
     * Starts empty; getPromotionId turns a null set later back into an empty string.
     */
    private String promotionId = "";
    public Map<String, Object> map = new HashMap<>();
    public boolean isSplash = true;
    public boolean isShowFloat = true;
    private YLUserExtraData mYLUserExtraData;
    private String channelId;
    private String channelName;
    private String channelUserData;
    private final String SDK_URL = "https://sdk.sdk-vendor.example";
    private final String PAY_URL = "https://pay.sdk-vendor.example";
    private final String REPORT_URL = "https://log.sdk-vendor.example";
    private final String CST_URL = "https://service.game-vendor.example/#/?";
    /**
     * Built once, by the first getPayUrl call, and left unchanged after that.
     */
    public StringBuffer domain;
    /**
     * One-shot flag: the first getPayUrl clears it, so the domain is never rebuilt, even if the
     * package configuration changes later.
     */
    private boolean isExtractDomain = true;
    private boolean isInitMediaSDK = false;  //默认广告SDK没有初始化
    public boolean isHideAccountRegistration = false;  //默认开放账号密码注册  用于隐藏注册账号

    private List<VoucherItem> voucherItemList = new ArrayList<>();

    private Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Only the dialog most recently created by showCustomDialog or showGift receives the result;
     * nothing happens before either has run.
     */
    public void setonActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mYjCustomDialog != null) {
            mYjCustomDialog.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The packageId argument is ignored; every caller gets the same flag.
     */
    public boolean isInitMediaSDK(String packageId) {
        //默认为sdk初始化的boolean
        return isInitMediaSDK;
    }

    public void hideRegType() {
    }

    /**
     * Drops the in-memory user and overwrites the saved user JSON with an empty string; the
     * floating menu and any polling are left as they are.
     */
    public void clear() {
        userBean = null;
        YLSharePreferences.saveUserBean(Utils.getContext(), "");
    }

    /**
     * Copies only the code and message into the token; nothing is saved, and nothing happens when
     * no callback is registered.
     */
    public void callBackFail(BaseBean baseBean) {
        if (sdkCallBack != null) {
            YLToken bzToken = new YLToken();
            bzToken.setCode(baseBean.getCode());
            bzToken.setMsg(baseBean.getMsg());
            sdkCallBack.onLoginResult(bzToken);
        }
    }

    /**
     * The whole body is skipped when sdkCallBack is null, so the user is then neither saved nor
     * kept in memory. The user is assigned before showFloat because showFloat reads
     * userBean.getIsfst().
     */
    public void callBackSuccess(final UserBean userBean) {
        if (sdkCallBack != null) {
            YLSharePreferences.saveUserBean(Utils.getContext(), Utils.toJson(userBean));
            this.userBean = userBean;
            YLToken bzToken = new YLToken();
            bzToken.setCode(0);
            bzToken.setUserID(userBean.getUid());
            bzToken.setUsername(userBean.getUsername());
            bzToken.setSign(userBean.getSign());
            sdkCallBack.onLoginResult(bzToken);
            showFloat();

            //开启防沉迷
            if (packageDetailBean.getAnti_addiction() == 1) {
                // The polling interval comes from the package configuration and is passed on
                // unchanged.
                ExecutorPollingManager.getInstance().startPolling(packageDetailBean.getAnti_addiction_interval());
            }

            // An isfst of 1 marks a first login and is reported as a registration; any other value
            // counts as a login.
            if (userBean.getIsfst() == 1) {
                onEvent(EventParams.REGIST_SUCCESS);
            } else {
                onEvent(EventParams.LOGIN_SUCCESS);
            }
        }
    }

    /**
     * Events are dropped silently while no event callback is set.
     */
    public void onEvent(int type) {
        if (eventCallback == null)
            return;
        eventCallback.onEvent(type);
    }

    public void setSdkCallBack(YLAPI.SDKCallBack sdkCallBack) {
        this.sdkCallBack = sdkCallBack;
    }


    /**
     * Has no effect until showFloat has created the menu.
     */
    public void updateFloat(int msgsum) {
        if (floatLogoMenu != null) {
            floatLogoMenu.setDotNum(msgsum);
        }
    }

    public void setIsShowFloat(boolean isShow) {
        this.isShowFloat = isShow;
    }

    /**
     * Honours the isShowFloat switch. Calling showFloat(Activity) directly skips that check.
     */
    public void showFloat() {
        if (!isShowFloat) {
            return;
        }
        showFloat(getActivity());
    }

    /**
     * The menu is built once and reused, so the activity is used only when the menu is created;
     * hideFloat clears it so the next call builds a new one. The red dot is set to 1 only when
     * gifts are enabled and this is the user's first login.
     */
    public void showFloat(final Activity activity) {
        if (floatLogoMenu == null) {
            floatLogoMenu = new FloatLogoMenu.Builder().setDefault(activity);
        }
        floatLogoMenu.show();

        //是否有新人礼包
        if (packageDetailBean != null
                && packageDetailBean.getShow_gift() == 1
                && userBean.getIsfst() == 1) {
            floatLogoMenu.setDotNum(1);
        }
    }

    public void hideFloat() {
        if (floatLogoMenu != null) {
            floatLogoMenu.hide();
            // Clearing the reference makes the next showFloat build a new menu.
            floatLogoMenu = null;
        }
    }

    //显示公告 4:全部用户 2:新注册用户 3:老用户
    public void showNotice() {
        // The && conditions bind tighter than ||. For example, enable 3 with isfst 1 shows
        // nothing, while enable 4 shows for every user.
        if (packageDetailBean == null) {
            return;
        }
        PackageDetailBean.Notice notice = packageDetailBean.getNotice();
        if (notice.getEnable() == 4
                || notice.getEnable() == 2 && userBean.getIsfst() == 1
                || notice.getEnable() == 3 && userBean.getIsfst() == 0) {
            // "native" opens the native dialog; any other show type opens the web dialog. Both
            // confirm listeners do nothing.
            if (notice.getShow_type().equals("native")) {
                new BZNoticeDialog.Builder(getInstance().getActivity())
                        .setNotice(notice)
                        .setOnConfirmListener(new BZNoticeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        })
                        .build()
                        .show();
            } else {
                new BZNoticeWebDialog.Builder(getInstance().getActivity())
                        .setNotice(notice)
                        .setOnConfirmListener(new BZNoticeWebDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the stored reference, so activity results go to
     * the newest one; the URL comes from the dialog itself.
     */
    public void showCustomDialog(Context context) {
        mYjCustomDialog = new YJCustomDialog(context);
        mYjCustomDialog.setUrl(mYjCustomDialog.getCsturl());
        mYjCustomDialog.show();
    }

    /**
     * Same pattern as showCustomDialog, but it loads the dialog's gift URL.
     */
    public void showGift(Context context) {
        mYjCustomDialog = new YJCustomDialog(context);
        mYjCustomDialog.setUrl(mYjCustomDialog.getGiftUrl());
        mYjCustomDialog.show();
    }

    public void openUsercenter() {
        if (floatLogoMenu != null) {
            floatLogoMenu.openMenu();
        }
    }

    public void setEventCallback(YLAPI.EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    //显示游戏加载框
    public void showProgress(final Activity activity) {
        // The dialog is created on the UI thread and reused while the same activity asks for it; an
        // activity that replaced the first one gets its own. Exceptions thrown while posting are
        // only printed.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (custProgressDialog == null || custProgressDialog.getOwnerActivity() != activity) {
                        custProgressDialog = new CustProgressDialog(activity, ResLoader.get().style("yj_LoginDialog"));
                        custProgressDialog.setOwnerActivity(activity);
                    }
                    custProgressDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏游戏加载框
    public void dismissProgress() {
        // isShowing is checked on the calling thread, and the dismiss is then posted to the
        // activity returned by getActivity, which may differ from the activity that owns the
        // dialog.
        if (custProgressDialog != null && custProgressDialog.isShowing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    custProgressDialog.dismiss();
                }
            });
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUserData() {
        return channelUserData;
    }

    public void setChannelUserData(String channelUserData) {
        this.channelUserData = channelUserData;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public String getSDKUrl() {
        // Uses the configured SDK address unless it is null or empty.
        String sdkUrl = packageDetailBean.getDomain().getSdk();
        return sdkUrl == null || "".equals(sdkUrl) ? SDK_URL : sdkUrl;
    }

    public PackageDetailBean getPackageDetailBean() {
        return packageDetailBean;
    }

    public void setPackageDetailBean(PackageDetailBean packageDetailBean) {
        this.packageDetailBean = packageDetailBean;
    }

    public String getPayUrl() {
        String payUrl = packageDetailBean.getDomain().getPay();
        if (isExtractDomain) {
            isExtractDomain = false;
            domain = new StringBuffer();
            domain.append("http://");
            if (payUrl == null || payUrl.length() <= 2) {
                domain.append("game-vendor.example");
            } else {
                if (payUrl.startsWith("http") || payUrl.startsWith("https")) {
                    try {
                        Uri uri = Uri.parse(payUrl);
                        String host = uri.getHost();
                        if (!TextUtils.isEmpty(host)) {
                            if (host.contains(".")) {
                                domain.append(host.substring(host.indexOf(".") + 1, host.length()));
                            }
                        }
                    } catch (Exception e) {
                        domain.append("game-vendor.example");
                    }
                } else {
                    domain.append("game-vendor.example");
                }
            }

        }
        // The return value does not depend on the domain step. For example, a two-character payUrl
        // still gets the built-in domain, but it is returned as it is.
        return payUrl == null || "".equals(payUrl) ? PAY_URL : payUrl;
    }

    public String getReportUrl() {
        // Falls back to the built-in report address when the configured one is null or empty.
        String reportUrl = packageDetailBean.getDomain().getReport();
        return reportUrl == null || "".equals(reportUrl) ? REPORT_URL : reportUrl;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionId() {
        // Never returns null, so callers can append the result directly.
        return promotionId != null && promotionId.length() > 0 ? promotionId : "";
    }

    public void setWxShareModel(WXShareModel wxShareModel) {
        this.wxShareModel = wxShareModel;
    }

    public WXShareModel getWxShareModel() {
        return wxShareModel;
    }

    public YLUserExtraData getYLUserExtraData() {
        return mYLUserExtraData;
    }

    public void setYLUserExtraData(YLUserExtraData ylUserExtraData) {
        this.mYLUserExtraData = ylUserExtraData;
    }

    public void setVoucherItemList(List<VoucherItem> voucherItemList) {
        this.voucherItemList = voucherItemList;
    }

    public List<VoucherItem> getVoucherItemList() {
        return voucherItemList;
    }


    public String getCstUrl() {
        // Falls back to the built-in service address when the configured one is null or empty.
        String cstUrl = packageDetailBean.getCsturl();

        return cstUrl == null || "".equals(cstUrl) ? CST_URL : cstUrl;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
