/*
 * Declares every request the SDK can send: account and phone login, codes, real-name checks,
 * payment uploads, messages and reports. Most take a RequestCallback that receives the answer.
 * doRequest is the general form: it runs any IRequest under a flag. reportedData is inherited from
 * CommonConnector.
 */
package com.fenmevel.core.base;

import android.content.Context;

import com.fenmevel.core.IRequest;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.network.callback.RequestCallback;

/**
 * The requests SDKConnectorImpl offers to the SDK. Methods without a server request in
 * SDKConnectorImpl never answer their callback.
 */
public interface IConnector extends CommonConnector {

    <T> void doRequest(String flag, IRequest<T> request, RequestCallback callback);
    void registerByAccount(Context context, String account, String password, RequestCallback callback);
    void login(Context context, String account, String password, RequestCallback callback);
    void loginAndRegWithPhone(String phone, String verifyCode, RequestCallback callback);
    void realNameVerify(String realName, String idCard, String uid, String token, RequestCallback callback);
    <T> void activateGame(Context context, RequestCallback<T> callback);
    void resetPassword(String uid, String oldPwd, String newPwd, String token, RequestCallback callback);
    void sendOnline(RequestCallback callback);
    /**
     * Takes no callback, as do uploadBaseInfo and requestToken, so the caller gets no answer
     * through this interface.
     */
    void submitData(YLUserExtraData ylUserExtraData);
    void wxLogin(String code, RequestCallback callback);
    void getUserStatus(RequestCallback callback);
    void sendCode2Phone(String userPhoneNumber, RequestCallback callback);
    /**
     * The callback comes before roleLevel here, while every other method taking one has it last.
     */
    void getAnnouncement(RequestCallback callback, int roleLevel);
    void uploadBaseInfo(Context context);
    void getGiftCode(String giftCode, RequestCallback callback);
    void taptapLogin(String kid, String macKey, RequestCallback callback);
    void getRandomAccount(Context context, RequestCallback callback);
    void getOrderPayState(String orderId, RequestCallback callback);
    void getGameInfo(RequestCallback callback);
    void getRegisterVerificationCode(String phone, RequestCallback callback);
    void nppaRealNameVerify(String realName, String idCard, RequestCallback callback);
    void nppaRealNameQuery(RequestCallback callback);
    void nppaSubmitAction(int type, String sessionId, String deviceId, RequestCallback callback);
    void getCustomerServiceContact(Context context, String parentGameId, String parentServerId, String roleId, String roleName, RequestCallback callback);
    void getRealNameVerifiedState(String username, RequestCallback callback);
    void getFindPasswordVerificationCode(String phone, String state, RequestCallback callback);
    void getPayType(int amount, RequestCallback callback);
    void findPassword(String phone, String password, RequestCallback callback);
    void findPasswordByVerify(String phone, String password, String code, RequestCallback callback);
    void checkVersionUpdate(RequestCallback callback);
    void getMessageInfo(RequestCallback callback);
    void getLoginChannelType(RequestCallback callback);
    void getHistoryAccount(Context context, RequestCallback callback);
    void getHideFloatView(RequestCallback callback);
    void getGiftInfo(RequestCallback callback);
    void modifyPassword(String userId, String pass, RequestCallback callback);
    void getFloatViewInfo(RequestCallback callback);
    void requestToken(String userId, String userToken);
    void getBindPhoneVerificationCode(String phone, RequestCallback callback);
    void bindPhone(String phone, String code, RequestCallback callback);
    void getBoundPhoneAccountList(String userId, RequestCallback callback);
    void unbindPhone(String phone, String code, RequestCallback callback);
    void requestBindPhone(String phone, RequestCallback callback);
    void requestLoginPhoneCode(String phone, RequestCallback callback);
    void uploadPayData(String userId, String token, int money, RequestCallback callback);
    void requestReportLevel(String roleId, int level, RequestCallback callback);
    void requestReportPay(RequestCallback callback);
    void thirdPartyAutoLogin(RequestCallback callback);
    void logout(Context context, RequestCallback callback);
    void registerByPhone(String phone, String password, String code, RequestCallback callback);
    void supportPaymentMethod(int type, RequestCallback callback);
    /**
     * The three payment uploads share one shape: an order number, order data, one
     * provider-specific string, a text amount or url, and a callback.
     */
    void uploadsAlipayInfo(String orderNo, String order, String callBackUrl, String amount, RequestCallback callback);
    void uploadsWechatPayInfo(String orderNo, String order, String appId, String amount, RequestCallback callback);
    void uploadsUpmpOrderInfo(String orderNo, String tn, String mode, String gameBackUrl, RequestCallback callback);
    void updateMsgReadState(String msgId, RequestCallback callback);
    void userVoucherList(RequestCallback callback);
}
