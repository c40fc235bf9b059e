/*
 * Routes the game's SDK calls through shared state kept in the YLManager singleton. The public
 * init stores the game's callback and either activates at once or first initializes the channel
 * SDK. The private init then stores the activated package details, after which login is allowed.
 * Login places a UserBean in YLManager, and pay, logout, switchAccount, cancelAccount and
 * submitExtendData all return early until it is set. Results go back to the game through mCallBack
 * or YLManager.sdkCallBack, and Activity lifecycle events are forwarded to XJSDK, with resume and
 * pause also sent to the channel from ChannleFactory.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.fenmevel.core.base.IConnector;
import com.fenmevel.core.base.IPresenter;
import com.fenmevel.core.dialog.YJCustomDialog;
import com.fenmevel.core.dialog.YJLoginByPhoneDialog;
import com.fenmevel.core.dialog.YJLoginDialog;
import com.fenmevel.core.dialog.YJRegisterByAccountDialog;
import com.fenmevel.core.dialog.YJWxLoginDialog;
import com.fenmevel.core.fragment.YLFcmDialogFragment;
import com.fenmevel.core.market.BaseChannle;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.model.DYShareModel;
import com.fenmevel.core.model.MYVideo;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.WXShareModel;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.present.PayPresent;
import com.fenmevel.core.utils.CrashReportUtils;
import com.fenmevel.core.utils.DevUtils;
import com.fenmevel.core.utils.ExecutorPollingManager;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PayTimerTask;
import com.fenmevel.core.utils.PermissionHelper;
import com.fenmevel.core.utils.TapLogin;
import com.fenmevel.core.utils.TaptapReflectionHelper;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.WXLoginUtil;
import com.fenmevel.core.utils.YJVersionUpdateService;
import com.fenmevel.core.utils.YLSharePreferences;
import com.plugin.sdk.ADParams;
import com.plugin.sdk.XJSDK;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADDataBean;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.MYRecordCallback;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.persenter.PresenterImpl;
import com.plugin.sdk.plugins.XJADs;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.utils.PhoneParameterUtils;
import com.plugin.sdk.utils.SharedPreferencesUtil;
import com.plugin.sdk.view.LoginView;
import com.plugin.sdk.view.PayView;

import java.util.HashMap;
import java.util.Timer;

/**
 * Bridges the game-facing IPresenter calls either to the built-in PrideVio flows or to the channel
 * SDK via XJChannels; isPrideVioSDK() picks the branch in nearly every method. mPackageDetailBean
 * is null until activation succeeds, and several methods treat that as "not initialized".
 */
public class SDKPresentImpl implements IPresenter {
    /**
     * Set by init(Activity, SDKCallBack) and also handed to YLManager. Init and logout results go
     * through this field, while channel login and pay results use YLManager.sdkCallBack. It is
     * null before init, which is why the logout paths check it.
     */
    private YLAPI.SDKCallBack mCallBack;
    /**
     * Assigned only by the private init after a successful activation. While it is null, login
     * returns silently, and the chid, gameid, privacy and protocol getters fall back to 0 or "".
     */
    private PackageDetailBean mPackageDetailBean;

    /**
     * Does nothing; setup happens in init(Activity, SDKCallBack).
     */
    @Override
    public void init_sdk(Activity context, YLAPI.SDKCallBack callBack) {

    }

    /**
     * On PrideVio this only shows a toast and returns a fixed MYVideo in which only the record time
     * changes; on other builds recording is left to the channel.
     */
    @Override
    public void saveRecord(MYRecordCallback myRecordCallback) {
        LogUtil.d("保存录屏");
        if (XJChannels.getInstance().isPrideVioSDK()){
            ToastUtils.toastShow(YLManager.getInstance().getActivity(), "模拟保存录屏");
            MYVideo myVideo = new MYVideo();
            myVideo.setRecordTime(System.currentTimeMillis());
            myVideo.setVideoPath("/storage/emulated/0/Android/data/com.sds.yxpp928/files/DCIM/zeus_gbsdk.plugin.screenrecord/g_screen_records/system-capture_1766111365259.mp4");
            myVideo.setVideoName("游戏录屏");
            myVideo.setVideoSize(1011996L);
            myVideo.setVideoDuration(12032L);
            myRecordCallback.onResult(myVideo);
        }else {
            XJChannels.getInstance().saveRecord(myRecordCallback);
        }
    }

    @Override
    public void startRecord(Activity activity) {
        LogUtil.d("开启录屏");
        if (XJChannels.getInstance().isPrideVioSDK()) {
            ToastUtils.toastShow(activity, "模拟开启录屏");
        } else {
            XJChannels.getInstance().startRecord(activity);
        }
    }

    @Override
    public void stopRecord() {
        LogUtil.d("暂停录屏");
        if (XJChannels.getInstance().isPrideVioSDK()) {
            ToastUtils.toastShow(YLManager.getInstance().getActivity(), "模拟暂停录屏");
        } else {
            XJChannels.getInstance().stopRecord();
        }

    }

    /**
     * On PrideVio the share result is reported as success right away, without sharing.
     */
    @Override
    public void dyShare(Activity activity, DYShareModel dyShareModel) {
        if (XJChannels.getInstance().isPrideVioSDK()) {
            dyShareModel.getMyShareEventCallback().myShareResult(0, 0, "分享成功");
        } else {
            XJChannels.getInstance().share(activity, dyShareModel);
        }
    }

    @Override
    public void wxShare(Activity activity, WXShareModel wxShareModel) {
        // The model is stored in YLManager before the image is checked, so it is replaced even
        // when validateImageForShare rejects the bitmap and nothing is shared.
        YLManager.getInstance().setWxShareModel(wxShareModel);
        if (Utils.validateImageForShare(wxShareModel.getBitmap())) {
            WXLoginUtil.shareToWx(activity, wxShareModel);
        }
    }

    /**
     * Picks the first matching entry path. These are: saved session auto-login, then the WeChat
     * dialog, then a saved account, then the emulator rule, then the register or phone dialog.
     * Every dialog hides its close button, and a call while a user is logged in or before
     * activation only shows a toast.
     */
    private void bzLogin(Activity context) {
        YLManager.getInstance().setActivity(context);
        if (YLManager.getInstance().getUserBean() != null) {
            ToastUtils.toastShow(context, "当前已登录游戏，请先注销游戏");
            return;
        }

        // Reads YLManager's copy of the package details rather than mPackageDetailBean; the
        // private init sets both together.
        if (YLManager.getInstance().packageDetailBean == null) {
            ToastUtils.toastShow(context, "please init frist");
            return;
        }

        // A stored UserBean JSON takes priority over every dialog. Its token and uid go to
        // autoLogin, and the result is reported through mCallBack via getSDKCallBack.
        String userBeanJson = YLSharePreferences.getUserBean(context);
        if (!TextUtils.isEmpty(userBeanJson)) {
            UserBean bean = Utils.fromJson(userBeanJson, UserBean.class);
            LogUtil.d("userbeanInfo:" + userBeanJson);
            new LoginPresent(context).autoLogin(bean.getToken(), bean.getUid(), getSDKCallBack());
            return;
        }
        // The WeChat dialog is used only when wechat_app is present with a nonzero status. A
        // status of 0 falls through to the account checks.
        if (YLManager.getInstance().getPackageDetailBean().getWechat_app() != null && YLManager.getInstance().getPackageDetailBean().getWechat_app().getStatus() != 0) {
            YJWxLoginDialog wxDialog = YJWxLoginDialog.getInstance(context);
            wxDialog.setShowCloseButton(false);
            wxDialog.show();
        } else {
            // A saved account opens the login dialog with its name and password already filled in.
            AccountInfo accountInfo = YLSharePreferences.getAccount(context);
            if (accountInfo != null) {
                YJLoginDialog dialog = YJLoginDialog.getInstance(context);
                dialog.setShowCloseButton(false);
                dialog.setAccountText(accountInfo.getName());
                dialog.setPasswordText(accountInfo.getPassword());
                dialog.show();
            } else {
                // On an emulator with allow_simulate equal to 0, only the plain login dialog is
                // offered and the register and phone paths are skipped. If allow_simulate is 1, an
                // emulator continues to the fst_reg_type check.
                if (DevUtils.isEmulator(context) && YLManager.getInstance().packageDetailBean.getAllow_simulate() == 0) {
                    YJLoginDialog dia = YJLoginDialog.getInstance(context);
                    dia.setShowCloseButton(false);
                    dia.show();
                } else {
                    // Only the exact value "accpwd" opens account registration. A null or any
                    // other value opens phone login and records SHOW_PHONE_LOGIN.
                    String firstRegType = YLManager.getInstance().getPackageDetailBean().getFst_reg_type();
                    if (firstRegType != null && firstRegType.equals("accpwd")) {
                        YJRegisterByAccountDialog dialog = YJRegisterByAccountDialog.getInstance(context);
                        dialog.setShowCloseButton(false);
                        dialog.show();
                    } else {
                        YJLoginByPhoneDialog dialog = new YJLoginByPhoneDialog(context);
                        dialog.setShowCloseButton(false);
                        dialog.show();
                        YLManager.getInstance().onEvent(EventParams.SHOW_PHONE_LOGIN);
                    }
                }
            }
        }

    }

    /**
     * Clears YLManager's session, hides the floating view and tells the channel from
     * ChannleFactory that the user logged out. Both logout paths and the channel switchAccount
     * path go through here.
     */
    private void clearAccount() {
        YLManager.getInstance().clear();
        YLManager.getInstance().hideFloat();
        ChannleFactory.getInstance().CreateChannle().onLogout();
    }

    /**
     * Final step of activation, reached from initOffical either directly or after the force-update
     * callback.
     */
    private void init(Activity activity, PackageDetailBean mPackageDetailBean) {
        this.mPackageDetailBean = mPackageDetailBean;
        // This must come before initMedia, which reads the media settings from YLManager's
        // packageDetailBean rather than from the parameter.
        YLManager.getInstance().setPackageDetailBean(mPackageDetailBean);
        initMedia(activity);
        TaptapReflectionHelper.initTaptap(activity);
        // The finish flag is set before onInitResult(0), so code reacting to the game's callback
        // already sees init as finished.
        YLSharePreferences.isInitFinish = true;
        mCallBack.onInitResult(0);
        YLManager.getInstance().onEvent(EventParams.INIT_SUCCESS);
    }

    /**
     * initOffical runs only from onSuccess; a failed channel init reports -6, as a failed
     * activation does.
     */
    private void initChannelSDK(Activity activity) {
        XJSDK.getInstance().initChannel(activity, true, null, new InitCallback() {
            @Override
            public void onFailed() {
                mCallBack.onInitResult(-6);
            }

            @Override
            public void onSuccess() {
                initOffical(activity);
            }
        }, PhoneParameterUtils.getInstance().getStatisticsAppId(), PhoneParameterUtils.getInstance().getStatisticsAppName());
    }

    /**
     * Requests the package details from the server. A null result reports -6 to the game; a
     * non-null one continues to the private init, possibly after an update prompt.
     */
    private void initOffical(Activity activity) {
        SDKConnectorImpl.getInstance().activateGame(activity, new RequestCallback<PackageDetailBean>() {
            @Override
            public void onRequestFinished(String message, PackageDetailBean packageDetailBean) {
                if (packageDetailBean != null) {
                    PackageDetailBean.ForceUpdate update = packageDetailBean.getForce_update();
                    // A force_update with a nonzero status shows the update prompt first. Its
                    // listener calls init for any code it receives, so activation still completes
                    // after the prompt.
                    if (update != null && update.getStatus() != 0) {
                        YJVersionUpdateService.getInstance().init(activity, new YJVersionUpdateService.OnCallbackListener() {
                            @Override
                            public void callback(int code) {
                                init(activity, packageDetailBean);
                            }
                        }).showUpdate(activity, packageDetailBean.getForce_update());
                    } else {
                        init(activity, packageDetailBean);
                    }
                } else {
                    mCallBack.onInitResult(-6);
                }
            }
        });

    }

    /**
     * Records the first activation time, then hands the channel the media settings that match the
     * CHANNLE_TYPE metadata.
     */
    private void initMedia(Activity activity) {
        long activationTime = YLSharePreferences.getLong(activity, "activation_time");
        LogUtil.d("activationTime:" + activationTime);
        // The time is written only while the stored value is 0, so later launches keep the first
        // activation time.
        if (activationTime == 0) {
            YLSharePreferences.save(activity, "activation_time", System.currentTimeMillis());
        }
        String channelType = Utils.getMetaData("CHANNLE_TYPE") ;
        // Official is the default. It stays in place for any CHANNLE_TYPE other than the five
        // exact, case-sensitive strings below. For example, "GDT" selects getGdt(), while "gdt"
        // keeps Official.
        BaseMedia baseMedia = new PackageDetailBean.Official();
        if (channelType.equals("toutiao")) {
            baseMedia = YLManager.getInstance().packageDetailBean.getJrtt() ;
        } else if (channelType.equals("GDT")) {
            baseMedia = YLManager.getInstance().packageDetailBean.getGdt() ;
        } else if (channelType.equals("baidu")) {
            baseMedia = YLManager.getInstance().packageDetailBean.getBaidu() ;
        } else if (channelType.equals("kuaishou")) {
            baseMedia = YLManager.getInstance().packageDetailBean.getKuaishou() ;
        }else if (channelType.equals("uc")) {
            baseMedia = YLManager.getInstance().packageDetailBean.getUc() ;
        }
        ChannleFactory.getInstance().CreateChannle().init(activity, baseMedia);
    }

    /**
     * Ignored until a user is logged in. The data is stored in YLManager and sent to the server,
     * and is also passed to the channel on non-PrideVio builds.
     */
    @Override
    public void submitExtendData(Activity activity, YLUserExtraData extraData) {
        LogUtil.d(extraData.toString());
        if (YLManager.getInstance().getUserBean() == null) {
            LogUtil.d("please login frist");
            return;
        }
        // The extra data is kept in YLManager before it is sent, so other code reading YLManager
        // sees the latest role data even if the request fails.
        YLManager.getInstance().setYLUserExtraData(extraData);
        new LoginPresent(activity).submitData(extraData);
        if (!XJChannels.getInstance().isPrideVioSDK())
            XJChannels.getInstance().onSubmitData(activity, extraData);
    }

    /**
     * Does nothing unless a user is logged in. PrideVio and native-pay builds create the order
     * through PayPresent. Other builds have the server create a channel order first and then pay
     * through the channel, with outcomes routed through sdkPayStatusCallBack.
     */
    @Override
    public void pay(Activity context, YLPayParams payParams) {
        if (YLManager.getInstance().getUserBean() == null) {
            LogUtil.d("please login frist");
            return;
        }
        // Native-pay channels share this server-side order path with PrideVio instead of the
        // channel order path below.
        if (XJChannels.getInstance().isPrideVioSDK() || XJChannels.getInstance().isNativePay()) {
            if (YLManager.getInstance().getUserBean() == null) {
                ToastUtils.toastShow(context, "请先登录游戏");
                return;
            }
            // A null context or null payParams makes this branch do nothing and report nothing to
            // the game.
            if (context != null && payParams != null) {
                PayPresent present = new PayPresent(context);
                present.getPayOrder(payParams);
            }
        } else {
            // The server creates the channel order first. The channel pay call runs only inside
            // addChannelCreateOrder, and it gets a status callback bound to the returned PayBean.
            new PresenterImpl().loadChannelCreateOrder(payParams, YLManager.getInstance().getChannelId(), new PayView(){
                @Override
                public void addChannelCreateOrder(PayBean payBean){
                    XJChannels.getInstance().pay(payParams, payBean, sdkPayStatusCallBack(payBean));
                }
            });
        }
    }

    /**
     * Dispatches a channel's verification request. Type 0 starts order polling at once, type 1
     * verifies with the server first, and any other type is ignored.
     */
    public void channelOrder(int type, String data, PayBean payBean) {
        switch (type) {
            case 0:
                checkingOrder(payBean);
                break;
            case 1:
                channelOrderVerification(data, payBean);
                break;
        }
    }

    /**
     * Sends the channel's payment data, channel id and name to the server for verification.
     */
    public void channelOrderVerification(String channelData, PayBean payBean) {
        new PresenterImpl().loadChannelOrderNotify(YLManager.getInstance().getChannelId(),
                YLManager.getInstance().getChannelName(), channelData, payBean, new PayView() {
                    @Override
                    public void addChannelOrderNotify(PayBean bean) {
                        // Polling starts only when the returned bean has pay_status 1. The polling
                        // uses the PayBean passed into this method, not the returned one, so the
                        // out_trade_no comes from the original order.
                        if (bean.getPay_status() == 1) {
                            checkingOrder(payBean);
                        }
                    }
                });
    }

    /**
     * Polls the order by its out_trade_no with a new Timer on every call. The first run is
     * immediate and later runs come every 10 seconds, at 0 s, 10 s, 20 s and so on.
     */
    public void checkingOrder(PayBean payBean) {
        Timer timer = new Timer();
        // PayTimerTask receives the local Timer, which is the only reference that can cancel this
        // schedule.
        timer.schedule(new PayTimerTask(timer, payBean.getOut_trade_no()), 0, 10000);
    }

    /**
     * On PrideVio, switching is a full logout. On channel builds, the channel's switch flow
     * reports a logout code.
     */
    @Override
    public void switchAccount(Activity activity) {
        if (YLManager.getInstance().getUserBean() == null) {
            LogUtil.d("please login frist");
            return;
        }
        LogUtil.d("******switchAccount******");
        if (XJChannels.getInstance().isPrideVioSDK()) {
            logout(activity);
        } else {
            XJChannels.getInstance().switchAccountLogin(new LoginCallBack() {
                @Override
                public void onLogoutResult(int code) {
                    // Unlike logout, any code from the channel clears the session and is passed
                    // through unchanged. Nothing happens if mCallBack is null.
                    if (mCallBack != null) {
                        clearAccount();
                        mCallBack.onLogoutResult(code);
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before the server cancels the account. The confirm button unlocks only
     * after a countdown.
     */
    @Override
    public void cancelAccount(Activity activity) {
        if (YLManager.getInstance().getUserBean() == null) {
            ToastUtils.toastShow(activity, "请先登录游戏");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder
                .setTitle("确定注销？")
                .setMessage("您确定注销该账号吗？\n注销后将不能使用，如需恢复账号联系客服")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onResult ignores the message and model, so logout follows any response
                        // that reaches this callback.
                        SDKConnectorImpl.getInstance().cancleAccount(new DefaultCallback() {
                            @Override
                            public void onResult(String message, BaseBean model) {
                                logout(activity);
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).create();
        dialog.show();
        // The confirm button stays disabled for a 10 second countdown
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);
        // Runs for 10000 ms and ticks every 1000 ms. The label shows whole seconds left by integer
        // division; for example, 7400 ms remaining shows "7s". onFinish restores the "确定" label
        // and enables the button.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("确定");
            }
        };
        countDownTimer.start();
    }

    /**
     * Returns without any callback when activation has not finished. Otherwise PrideVio uses
     * bzLogin and channel builds use the channel login, which is then exchanged for a UserBean on
     * the server.
     */
    @Override
    public void login(Activity context) {
        LogUtil.d("******login******");
        if (mPackageDetailBean == null) {
            return;
        }
        if (XJChannels.getInstance().isPrideVioSDK()) {
            bzLogin(context);
        } else {
            XJChannels.getInstance().login(context, new LoginCallBack() {
                @Override
                public void loginData(String channelId, String channelName, String channelUserData) {
                    // The channel identity is stored before the server login because pay and
                    // channelOrderVerification later read the channel id and name from YLManager.
                    YLManager.getInstance().setChannelId(channelId);
                    YLManager.getInstance().setChannelName(channelName);
                    YLManager.getInstance().setChannelUserData(channelUserData);
                    new PresenterImpl().loadChannelLogin(channelId, channelName, channelUserData, new LoginView() {
                        @Override
                        public void addChannelLogin(UserBean userBean) {
                            // The user is stored in YLManager here, which lets pay, logout,
                            // switchAccount and submitExtendData run from now on.
                            CrashReportUtils.setUserId(userBean.getUid());
                            YLManager.getInstance().setUserBean(userBean);
                            YLManager.getInstance().showNotice();
                            XJChannels.getInstance().reportLoginResult(context, "0", "", userBean.getIsfst(), userBean.getUid());
                            // getChannel_data() is dereferenced, so the server's UserBean is
                            // expected to carry channel data on this path.
                            XJChannels.getInstance().reportOSDkToken(userBean.getUid(), userBean.getChannel_data().getAccess_token(),
                                    userBean.getChannel_data().getOpenid());
                            int authType = YLManager.getInstance().packageDetailBean.getAuthtype();
                            // Unauthenticated users of this channel must pass the real-name dialog first
                            if ("dygamev2".equals(channelName) && userBean.getIsauth() == 0) {
                                // Only authtype 1 or 2 triggers the dialog; any other value goes
                                // straight to the login token.
                                if (authType == 1 || authType == 2) {
                                    YLManager.getInstance().setIsShowFloat(false);
                                    YLFcmDialogFragment ylFcmDialogFragment = new YLFcmDialogFragment();
                                    // Because authType is 1 or 2 at this point, the first argument
                                    // is false for 1 and true for 2. The return skips
                                    // onLoginResult, so the game gets no login token from this
                                    // callback.
                                    ylFcmDialogFragment.setDialogArguments(YLManager.getInstance().packageDetailBean.getAuthtype() != 1, -2, false);
                                    ylFcmDialogFragment.setUserBean(userBean);
                                    ylFcmDialogFragment.show(YLManager.getInstance().getActivity());
                                    return;
                                }
                            }
                            // The success token uses code 0 with uid, username and sign, the same
                            // fields that getUserInfo returns.
                            YLToken token = new YLToken();
                            token.setCode(0);
                            token.setUserID(userBean.getUid());
                            token.setUsername(userBean.getUsername());
                            token.setSign(userBean.getSign());
                            YLManager.getInstance().sdkCallBack.onLoginResult(token);
                        }
                    });
                }

                @Override
                public void onLogoutResult(int code) {
                    // This clears the session and hides the float but, unlike clearAccount, does
                    // not call the channel's onLogout. Because this notice comes from the channel,
                    // the channel has already ended the session.
                    YLManager.getInstance().clear();
                    YLManager.getInstance().hideFloat();
                    if (mCallBack != null) {
                        mCallBack.onLogoutResult(code);
                    }
                }

                @Override
                public void switchAccount() {
                    // A switch started from the channel is reported to the game as logout code 10.
                    // The session is not cleared here.
                    YLManager.getInstance().sdkCallBack.onLogoutResult(10);
                }

                @Override
                public void verificationData(int payChannelType, String channelData) {
                    // Verification requested during login uses an empty PayBean, so any polling it
                    // starts reads an out_trade_no from that new bean.
                    channelOrder(payChannelType, channelData, new PayBean());
                }
            });
        }
    }

    /**
     * Requires a logged-in user. PrideVio clears state before notifying the game, then stops
     * anti-addiction polling when anti_addiction is 1 and signs out of TapTap when its status is
     * 1. On the channel path, state is cleared and the game notified only when the channel returns
     * code 0.
     */
    @Override
    public void logout(Activity context) {
        if (YLManager.getInstance().getUserBean() == null) {
            LogUtil.d("please login frist");
            return;
        }
        LogUtil.d("******logout******");
        if (XJChannels.getInstance().isPrideVioSDK()) {
            clearAccount();
            if (mCallBack != null)
                mCallBack.onLogoutResult(0);
            // Anti-addiction polling is stopped only when anti_addiction is exactly 1.
            if (YLManager.getInstance().getPackageDetailBean().getAnti_addiction() == 1)
                ExecutorPollingManager.getInstance().stopPolling();
            // getTaptap() is read without a null check, so the package details must include a
            // taptap entry for this line to run.
            if (YLManager.getInstance().getPackageDetailBean().getTaptap().getStatus() == 1) {
                TapLogin.getInstance().logout();
            }
        } else {
            XJChannels.getInstance().switchAccountLogin(new LoginCallBack() {
                @Override
                public void onLogoutResult(int code) {
                    // A nonzero code from the channel leaves the session in place and notifies no
                    // one.
                    if (mCallBack != null && code == 0) {
                        clearAccount();
                        mCallBack.onLogoutResult(0);
                    }
                }
            });
        }
    }

    /**
     * PrideVio asks for confirmation and then ends the process. Channel builds hand exiting to the
     * channel, and its exit callback does nothing here.
     */
    @Override
    public void exit(Activity context) {
        LogUtil.d("******exit******");
        if (XJChannels.getInstance().isPrideVioSDK()) {
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
            normalDialog.setTitle("退出游戏")
                    .setMessage("确定退出游戏吗")
                    .setCancelable(false)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Kills the current process; System.exit is a fallback that runs
                                // only if the kill call returns.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                        }
                    })
                    .setNegativeButton("再玩一会", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    }).create().show();
        } else {
            XJChannels.getInstance().exitGame(new ExitCallBack() {

                @Override
                public void exit() {
                }
            });
        }
    }

    /**
     * Delegates to PermissionHelper; the result arrives through the granted or denied callback
     * once onRequestPermissionsResult is forwarded.
     */
    @Override
    public void requestPermission(Activity activity, String permission, PermissionHelper.PermissionGrantedCallback grantedCallback, PermissionHelper.PermissionDeniedCallback deniedCallback, String... permissions) {
        PermissionHelper.getInstance(activity).requestPermission(activity, permission, grantedCallback, deniedCallback, permissions);
    }

    @Override
    public <T> void addCustomData(String key, T data) {

    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        XJSDK.getInstance().onConfigurationChanged(configuration);
    }


    @Override
    public Object call(String method, Object... params) {
        return null;
    }

    @Override
    public void clear(boolean clearConfig) {

    }


    /**
     * Returns the activated chid, or 0 before activation.
     */
    @Override
    public int getChannelId() {
        if (mPackageDetailBean != null)
            return mPackageDetailBean.getChid();
        return 0;
    }


    @Override
    public <T> T getCustomData(String key, T defVal) {
        return null;
    }

    /**
     * Returns 0 for every call.
     */
    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public String getGameVersion() {
        return null;
    }

    @Override
    public int getGameId() {
        if (mPackageDetailBean != null)
            return mPackageDetailBean.getGameid();
        return 0;
    }

    @Override
    public void dispatchEvent(int type, Bundle extra) {

    }

    @Override
    public Bundle getExtra() {
        return null;
    }


    @Override
    public void doShowSuperStore(int store) {
        LogUtil.d("storeID: " + store);
        if (!XJChannels.getInstance().isPrideVioSDK()) {
            XJChannels.getInstance().doShowSuperStore(store);
        }
    }

    @Override
    public String getH5WebUrl() {
        return null;
    }

    @Override
    public void setScreenOrientation(int ori) {
    }

    @Override
    public void setEventCallback(YLAPI.EventCallback eventCallback) {
        YLManager.getInstance().setEventCallback(eventCallback);
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getRegTime() {
        return null;
    }

    @Override
    public String getSiteId() {
        return null;
    }

    @Override
    public String getChannelKey() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAgentId() {
        return null;
    }

    /**
     * Returns an empty string instead of null before activation, so callers can use the value
     * without a null check.
     */
    @Override
    public String getPrivacy() {
        if (mPackageDetailBean != null)
            return mPackageDetailBean.getPrivacy();
        return "";
    }

    @Override
    public String getProtocol() {
        if (mPackageDetailBean != null)
            return mPackageDetailBean.getProtocol();
        return "";
    }

    @Override
    public String getRegisterAgreementUrl() {
        return null;
    }

    @Override
    public String getGameLoginUrl(String url) {
        return null;
    }

    @Override
    public String getRegisterAgreementUrl(String code) {
        return null;
    }

    /**
     * Reads YLManager's userBean field directly; the result is true from a successful login until
     * a logout clears it.
     */
    @Override
    public boolean isLogged() {
        if (YLManager.getInstance().userBean != null) {
            return true;
        }
        return false;
    }


    /**
     * Always returns a token. Code 1 with no user fields means nobody is logged in; code 0 carries
     * the uid, username and sign.
     */
    @Override
    public YLToken getUserInfo() {
        UserBean userBean = YLManager.getInstance().getUserBean();
        YLToken token = new YLToken();
        if (userBean == null) {
            token.setCode(1);
            return token;
        }
        token.setCode(0);
        token.setUserID(userBean.getUid());
        token.setUsername(userBean.getUsername());
        token.setSign(userBean.getSign());
        return token;
    }

    /**
     * Checks against the application context from Utils, so this works without an Activity.
     */
    @Override
    public boolean hasPermission(String permission) {
        return PermissionHelper.getInstance(Utils.getContext()).hasPermission(Utils.getContext(), permission);
    }

    @Override
    public void handleIntent(Activity context) {

    }

    /**
     * Entry point for setup. The callback must be stored before either init branch runs, because
     * both report back through mCallBack.
     */
    @Override
    public void init(Activity context, YLAPI.SDKCallBack callBack) {
        CrashReportUtils.init(Utils.getContext());
        mCallBack = callBack;
        // YLManager also keeps the callback, because login and pay results go out through
        // YLManager.sdkCallBack.
        YLManager.getInstance().setSdkCallBack(mCallBack);
        YLManager.getInstance().setActivity(context);
        // Both utilities are set up before the branch because initChannelSDK reads the statistics
        // app id and name from PhoneParameterUtils.
        SharedPreferencesUtil.init(context);
        PhoneParameterUtils.getInstance().init(context);
        // PrideVio activates straight away; a channel build first initializes the channel SDK and
        // activates only from its success callback.
        if (XJChannels.getInstance().isPrideVioSDK()) {
            initOffical(context);
        } else {
            initChannelSDK(context);
        }
        // Ad setup runs after either branch is started. It does not wait for an init result, and
        // its report callback discards every event.
        XJADs.getInstance().init(context, new ReportData() {
            @Override
            public void report(String eventName, HashMap<String, String> params) {

            }
        }, new ADTypeParams());
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        XJSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        XJSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // File-picker results also go to YLManager for the custom dialog. XJSDK receives every
        // result either way.
        if (requestCode == YJCustomDialog.REQUEST_CODE_FILE_PICKER) {
            YLManager.getInstance().setonActivityResult(context, requestCode, resultCode, data);
        }
        XJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded to PermissionHelper, then the channel, then XJSDK. The cast
        // requires ChannleFactory's channel to be a BaseChannle.
        PermissionHelper.getInstance(context).onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        ((BaseChannle) ChannleFactory.getInstance().CreateChannle()).onRequestPermissionsResult(requestCode, permissions, grantResults);
        XJSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart(Activity activity) {
        XJSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        XJSDK.getInstance().onRestart(activity);
    }

    /**
     * Only resume and pause are also sent to the channel from ChannleFactory; the other lifecycle
     * events go to XJSDK alone.
     */
    @Override
    public void onResume(Activity activity) {
        XJSDK.getInstance().onResume(activity);
        ChannleFactory.getInstance().CreateChannle().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        XJSDK.getInstance().onPause(activity);
        ChannleFactory.getInstance().CreateChannle().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        XJSDK.getInstance().onStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        XJSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onBackPressed(Activity context) {
        XJSDK.getInstance().onBackPressed(context);
    }

    /**
     * XJSDK receives a null saved-state Bundle here.
     */
    @Override
    public void onCreate(Activity activity) {
        XJSDK.getInstance().onCreate(activity, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XJSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void openTaptapView() {
        TaptapReflectionHelper.openTaptap();
    }

    @Override
    public IConnector openConnection() {
        return null;
    }

    /**
     * Of the ad callbacks, only onRewardArrived reaches the game, and it always reports true with
     * the original params. Close, error and skip events produce no callback.
     */
    @Override
    public void showRewardVideoAd(YLAdParams ylAdParams, YLAPI.ADTTCallback adttCallback) {
        // When hasADS() is true, the reward is reported at once and no ad is shown.
        if (XJADs.getInstance().hasADS()) {
            adttCallback.onRewardArrived(true,ylAdParams);
            return;
        }
        ADParams adParams = new ADParams();
        adParams.setGoodsId(ylAdParams.getGoodsId());
        adParams.setGoodsName(ylAdParams.getGoodsName());
        adParams.setQuantity(ylAdParams.getQuantity());
        ADCallback adCallback = new ADCallback() {
            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onRewardArrived() {
                adttCallback.onRewardArrived(true,ylAdParams);
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }
        };
        ADDataCallBack adDataCallBack = new ADDataCallBack() {
            @Override
            public void networkPlacementId(String media, String placementId, ADDataBean adDataBean) {

            }

            @Override
            public void adOrder(String adOrderData, String adOrderId) {

            }

            @Override
            public void sdkNotify(String channel, String notify) {

            }
        };
        // The goods id, name and quantity are copied into ADParams before the ad is requested.
        XJADs.getInstance().showRewardVideoAd(adParams, adCallback, adDataCallBack);
    }



    /**
     * Builds the channel pay listener for one order. Success, failure and close each send a fixed
     * code to the game's onPayResult, and verification requests are routed to channelOrder with
     * the same PayBean.
     */
    public PayStatusCallBack sdkPayStatusCallBack(PayBean payBean) {
        return new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                YLManager.getInstance().sdkCallBack.onPayResult(-153);
            }

            @Override
            public void payFailed() {
                YLManager.getInstance().sdkCallBack.onPayResult(-150);
            }

            @Override
            public void closePay() {
                YLManager.getInstance().sdkCallBack.onPayResult(-152);
            }

            @Override
            public void verificationData(int payChannelType, String channelData) {
                // The PayBean captured here is the server order, so polling started from this
                // request uses its out_trade_no.
                channelOrder(payChannelType, channelData, payBean);
            }
        };
    }

    @Override
    public void setAccount(String account, String password) {

    }

    @Override
    public void setDebug(boolean debug) {

    }


    /**
     * Returns null until init(Activity, SDKCallBack) has run.
     */
    @Override
    public YLAPI.SDKCallBack getSDKCallBack() {
        return mCallBack;
    }
}
