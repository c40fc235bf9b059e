/*
 * Adapter that plugs the channel's JzUnionSDK into the MWChannels plugin interface as channel
 * "52". Activity lifecycle calls are forwarded to JzUnionSDK, and several of them store the
 * current activity, which exit, logout, pay, account switch and intent handling later pass to the
 * SDK. login registers the logout and account-switch listeners before starting the SDK login, and
 * each success reaches LoginCallBack as channel id, channel name and a JSON string with userid and
 * token. onSubmitData keeps the latest role data for exitGame, and pay converts the order and
 * reports its outcome through PayStatusCallBack.
 */
package com.pridevio.other.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.utils.LogUtil;
import com.jiaozi.sdk.union.api.JzUnionSDK;
import com.jiaozi.sdk.union.api.OnExitListener;
import com.jiaozi.sdk.union.api.OnLoginListener;
import com.jiaozi.sdk.union.api.OnLogoutListener;
import com.jiaozi.sdk.union.api.OnPayListener;
import com.jiaozi.sdk.union.api.OnTrumpetSwitchListener;
import com.jiaozi.sdk.union.api.PayInfo;
import com.jiaozi.sdk.union.api.RoleInfo;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BMChannelsSDK extends MWChannels {
            public final String CHANNEL_ID = "52";
            public final String CHANNEL_NAME = "banmaAndroid";
            /**
             * Set by init, onCreate, onRestart, onResume and onStart; it is null before any of
             * them, which only onActivityResult and onRequestPermissionsResult check for.
             */
            private Activity mActivity;
            /**
             * Null until the first onSubmitData, so exitGame passes null if it runs before any
             * role data is submitted.
             */
            private RoleInfo roleInfo;//保存角色数据

            @Override
            public void exitGame(ExitCallBack exitCallBack) {
                // The passed ExitCallBack is not called; once the SDK reports exit, onSdkExit ends
                // the whole process with System.exit(0).
                JzUnionSDK.exitSdk(mActivity, roleInfo, new OnExitListener() {
                    @Override
                    public void onSdkExit() {
                        System.exit(0);
                    }
                });
            }

            @Override
            public void init(Activity activity, boolean isCanInitChannel, ReportData reportData, InitCallback initCallback, String... showPrivateDialog) {
                mActivity = activity;
                // Privacy consent is signalled and success is reported at once, without waiting on
                // any SDK result; isCanInitChannel, reportData and showPrivateDialog are not read.
                JzUnionSDK.agreePrivacy();
                initCallback.onSuccess();
            }

            @Override
            public void login(Activity activity, LoginCallBack loginCallBack) {
                // Both listeners are set before JzUnionSDK.login, so a later SDK logout or account
                // switch reaches this same loginCallBack; each login call sets them again with new
                // listeners.
                JzUnionSDK.setOnSdkLogoutListener(new OnLogoutListener() {
                    @Override
                    public void onLogout(Bundle bundle) {
                        loginCallBack.onLogoutResult(0);
                    }
                });
                JzUnionSDK.setOnTrumpetSwitchListener(new OnTrumpetSwitchListener() {
                    @Override
                    public void onTrumpetSwitch(Bundle bundle) {
                        // An account switch is reported first as a logout, then as a fresh login
                        // carrying the new account's userid and token in the same JSON form as
                        // onLoginSuccess.
                        loginCallBack.onLogoutResult(0);
                        String userId = bundle.getString("key_user_id");
                        String token = bundle.getString("key_token");
                        LogUtil.d("登录成功. userId->" + userId);
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("userid", userId);
                            jobj.put("token", token);
                        }catch (JSONException je){
                            throw new RuntimeException(je);
                        }
                        loginCallBack.loginData(CHANNEL_ID, CHANNEL_NAME, jobj.toString());
                    }
                });
                JzUnionSDK.login(activity, new OnLoginListener() {
                    @Override
                    public void onLoginFailed(String message) {
                        // A failed login is only logged; loginCallBack receives nothing in that
                        // case.
                        LogUtil.d("登录失败. message=" + message);
                    }

                    @Override
                    public void onLoginSuccess(Bundle bundle) {
                        String userId = bundle.getString("key_user_id");
                        String token = bundle.getString("key_token");
                        LogUtil.d("登录成功. userId->" + userId);
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("userid", userId);
                            jobj.put("token", token);
                        }catch (JSONException je){
                            throw new RuntimeException(je);
                        }
                        // The third argument is the JSON text, for example
                        // {"userid":"1001","token":"abc"} for user 1001 with token abc.
                        loginCallBack.loginData(CHANNEL_ID, CHANNEL_NAME, jobj.toString());
                    }
                });
            }

            @Override
            public void logout(Activity activity, LoginCallBack loginCallBack) {
                // Nothing is reported here; a resulting logout reaches the caller only through the
                // OnLogoutListener that login registers, if the SDK fires it.
                JzUnionSDK.logout(mActivity);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (mActivity != null) {
                    JzUnionSDK.onActivityResult(mActivity, requestCode, resultCode, data);
                }
            }

            @Override
            public void onCreate(Activity activity, Bundle bundle) {
                mActivity = activity;
                JzUnionSDK.onCreate(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                JzUnionSDK.onDestroy(activity);
            }

            @Override
            public void onInitChannels(HashMap<String, Object> hashMap) {
                // Registers a new instance rather than this one, so its mActivity and roleInfo
                // start out null.
                hashMap.put("BMChannelsSDK", new BMChannelsSDK());
            }

            @Override
            public void onNewIntent(Intent intent) {
                JzUnionSDK.onNewIntent(mActivity, intent);
            }

            @Override
            public void onPause(Activity activity) {
                JzUnionSDK.onPause(activity);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (mActivity != null) {
                    JzUnionSDK.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
                }
            }

            @Override
            public void onRestart(Activity activity) {
                mActivity = activity;
                JzUnionSDK.onRestart(mActivity);
            }

            @Override
            public void onResume(Activity activity) {
                mActivity = activity;
                JzUnionSDK.onResume(mActivity);
            }

            @Override
            public void onStart(Activity activity) {
                mActivity = activity;
                JzUnionSDK.onStart(activity);
            }

            @Override
            public void onStop(Activity activity) {
                JzUnionSDK.onStop(activity);
            }

            @Override
            public void onSubmitData(Activity activity, YLUserExtraData userExtraData) {
                // A new RoleInfo is built on every call, even for data types that are not
                // reported, and it replaces the one exitGame passes to the SDK.
                roleInfo = new RoleInfo();
                roleInfo.setRoleId(userExtraData.getRoleID());//角色ID
                roleInfo.setRoleName(userExtraData.getRoleName());//角色名称
                roleInfo.setRoleLevel(String.valueOf(userExtraData.getRoleLevel()));//角色等级
                roleInfo.setServerId(userExtraData.getServerID());//服务器ID
                roleInfo.setServerName(userExtraData.getServerName());//服务器名称
                roleInfo.setRolePower(String.valueOf(userExtraData.getPower()));//角色战力
                // 上报角色信息
                if(userExtraData.getDataType() == YLUserExtraData.TYPE_CREATE_ROLE){
                    // Data types map to SDK report types: create role 1, enter game 2, level up 3,
                    // exit game 5; any other type is stored but not reported.
                    roleInfo.setType(1);
                    JzUnionSDK.reportRoleInfo(roleInfo);
                }else if(userExtraData.getDataType() == YLUserExtraData.TYPE_ENTER_GAME){
                    roleInfo.setType(2);
                    JzUnionSDK.reportRoleInfo(roleInfo);
                }else if(userExtraData.getDataType() == YLUserExtraData.TYPE_LEVEL_UP){
                    roleInfo.setType(3);
                    JzUnionSDK.reportRoleInfo(roleInfo);
                }else if(userExtraData.getDataType() == YLUserExtraData.TYPE_EXIT_GAME){
                    roleInfo.setType(5);
                    JzUnionSDK.reportRoleInfo(roleInfo);
                }

            }

            @Override
            public void pay(YLPayParams payParams, PayBean payBean, final PayStatusCallBack payStatusCallBack) {
                PayInfo info = new PayInfo();
                // getMoney is parsed as an integer and divided by 100 with integer division, so
                // "600" becomes 6; a non-numeric value makes parseInt throw NumberFormatException
                // before the SDK is called.
                info.setMoney(Integer.parseInt(payBean.getMoney())/100);
                info.setOrderId(payBean.getOut_trade_no());
                info.setServerId(payParams.getSid());
                info.setServerName(payParams.getServername());
                info.setRoleId(payParams.getRoleid());
                info.setRoleName(payParams.getRolename());
                info.setRoleLevel(String.valueOf(payParams.getRoleLevel()));
                // The shop's out_trade_no is sent both as the SDK order id and as the ext field.
                info.setExt(payBean.getOut_trade_no());
                // Each outcome goes on to payStatusCallBack; a paid order is then verified by the server.
                JzUnionSDK.pay(mActivity, info, new OnPayListener() {
                    @Override
                    public void onPayCancel() {
                        LogUtil.d("支付取消");
                        // Cancel maps to closePay and failure to payFailed; the failure message is
                        // only logged.
                        payStatusCallBack.closePay();
                    }

                    @Override
                    public void onPayFailed(String message) {
                        LogUtil.d("支付失败，message->" + message);
                        payStatusCallBack.payFailed();
                    }

                    @Override
                    public void onPaySuccess(Bundle result) {
                        // The channel's order id from key_order_id, not out_trade_no, goes into
                        // the verificationData JSON with type 1, after paySuccessful; id 88 gives
                        // {"orderid":"88"}.
                        String orderId = result.getString("key_order_id");
                        LogUtil.d("支付成功，orderId->" + orderId);
                        payStatusCallBack.paySuccessful();
                        payStatusCallBack.verificationData(1, "{\"orderid\":\"" + orderId + "\"}");
                    }

                });
            }

            @Override
            public void switchAccountLogin(LoginCallBack loginCallBack) {
                // The loginCallBack argument is not used; like logout, this only asks the SDK to
                // log out, and any outcome can reach the caller only through the listeners
                // registered in login.
                JzUnionSDK.logout(mActivity);
            }
        };
