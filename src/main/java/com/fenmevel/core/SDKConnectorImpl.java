/*
 * Runs SDK network operations off the calling thread and hands their results back through a
 * callback. Each public operation wraps a single call to LoginService, SystemService, PayService
 * or UserCenterService in an anonymous IRequest and passes it to doRequest. doRequest submits the
 * request to YLThreadManager and then forwards the flag, result and callback to
 * YLRequestSend.doRequestFinished. Reporting operations such as submitData, reportedData and
 * reportedEvent pass a null callback, so their results are dropped. One lazily created instance is
 * shared through getInstance.
 */
package com.fenmevel.core;

import android.content.Context;

import com.fenmevel.core.base.IConnector;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.model.ProtocolBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.network.YLRequestSend;
import com.fenmevel.core.network.YLThreadManager;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.service.LoginService;
import com.fenmevel.core.service.PayService;
import com.fenmevel.core.service.SystemService;
import com.fenmevel.core.service.UserCenterService;
import com.fenmevel.core.utils.LogUtil;

import java.util.List;

public class SDKConnectorImpl implements IConnector {
    
    /**
     * The constructor is private, so the only instance is the one getInstance creates.
     */
    private SDKConnectorImpl(){}
    
    /**
     * Written and read only inside getInstance.
     */
    private static SDKConnectorImpl instance;
    
    /**
     * The class lock is taken on every call, before the null check, so two threads making the
     * first call at the same moment still create just one instance.
     */
    public static SDKConnectorImpl getInstance(){
        synchronized(SDKConnectorImpl.class){
            if(instance == null){
                instance = new SDKConnectorImpl();
            }
        }
        return instance;
    }

    /**
     * Same as the three-argument form, with an empty flag.
     */
    public <T> void doRequest(final IRequest<T> request, final RequestCallback callback) {
        doRequest("", request, callback);
    }
    
    /**
     * A null request is logged and dropped, and the callback is never called. Otherwise the work
     * runs on a YLThreadManager thread and the caller returns at once. Completion is reported to
     * the callback only through YLRequestSend.doRequestFinished, together with the flag.
     */
    @Override
    public <T> void doRequest(final String flag,final IRequest<T> request,final RequestCallback callback) {
        if( request == null){
            LogUtil.w("IRequest must not be null");
            return;
        }
        YLThreadManager.execute(new Runnable() {
           
            @Override
            public void run() {
                // Starts as null, so a request that throws still reaches the callback, with a null
                // result.
                T result = null;
                try {
                    result = request.execute();
                } catch (Exception e) {
                    LogUtil.e("IConnector doRequest Exception");
                    e.printStackTrace();
                }
                // With no callback the request still runs, but its result is thrown away.
                if (callback != null) {
                    YLRequestSend.doRequestFinished(flag,result,callback);
                }
            }
        });
    }

    /**
     * The context is not used. The explicit empty flag matches what the two-argument overload
     * passes.
     */
    @Override
    public void registerByAccount(final Context context,final String account,
            final String password,final RequestCallback callback) {
        doRequest("",new IRequest<BaseBean<UserBean>>() {
            
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().accountRegist(account, password);
            }
        }, callback);
    }

    /**
     * Sends the account and password to LoginService.accountLogin and delivers a
     * BaseBean<UserBean> to the callback.
     */
    @Override
    public void login(Context context, final String account, final String password, final RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().accountLogin(account, password);
            }
        }, callback);
    }

    /**
     * The result is a raw BaseBean with no typed payload.
     */
    public void getVerificationCode(final DriveEnum drive, final VerifyEnum verificationType,
            final String phone, RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            
            @Override
            public BaseBean execute() throws Exception {
                return new SystemService().getVerificationCode(drive, verificationType, phone);
            }
        }, callback);
    }

    /**
     * One call covers both login and registration by phone and verification code, through
     * LoginService.phoneLogin.
     */
    @Override
    public void loginAndRegWithPhone(final String phone, final String verifyCode,
            RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().phoneLogin(phone, verifyCode);
            }
        }, callback);
    }

    /**
     * The caller must supply the uid and token. None are read from any shared state here.
     */
    @Override
    public void realNameVerify(final String realName, final String idCard, final String uid,
            final String token, RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            
            @Override
            public BaseBean execute() throws Exception {
                return new LoginService().realName(realName, idCard, uid, token);
            }
        }, callback);
    }

    /**
     * The context is captured and used on the worker thread. The callback gets a bare
     * PackageDetailBean rather than a BaseBean wrapper.
     */
    @Override
    public <T> void activateGame(final Context context, final RequestCallback<T> callback) {
        doRequest("",new IRequest<PackageDetailBean>() {
            
            @Override
            public PackageDetailBean execute() throws Exception {
                return new SystemService().activateGame(context);
            }
        }, callback);
    }

    /**
     * The service takes the token first and then the uid, the reverse of this method's parameter
     * order. The context is not used.
     */
    public void autoLogin(Context context, final String token,final String uid,RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().autoLogin(token, uid);
            }
        }, callback);
    }

    /**
     * The uid, old password, new password and token are passed through unchanged to
     * UserCenterService.resetPassword.
     */
    @Override
    public void resetPassword(final String uid, final String oldPwd, final String newPwd,final String token,
            RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new UserCenterService().resetPassword(uid, oldPwd, newPwd,token);
            }
        }, callback);
    }

    /**
     * Delivers a bare ProtocolBean from SystemService.inited, not a BaseBean wrapper.
     */
    public <T> void inited(final Context context, final RequestCallback<T> callback) {
        doRequest(new IRequest<ProtocolBean>() {
            
            @Override 
            public ProtocolBean execute() throws Exception {
                return new SystemService().inited(context);
            }
        }, callback);
    }

    @Override
    public void sendOnline(RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            
            @Override
            public BaseBean execute() throws Exception {
                return new SystemService().sendOnline();
            }
        }, callback);
    }

    /**
     * The pay parameters are captured by reference and read later, on the worker thread, so
     * changing them after this call can affect the request.
     */
    public void getPayOrder(final YLPayParams ylPayParams, RequestCallback callback) {
        doRequest(new IRequest<BaseBean<PayBean>>() {
            
            @Override
            public BaseBean<PayBean> execute() throws Exception {
                return new PayService().getPayOrder(ylPayParams);
            }
        }, callback);
    }

    /**
     * Looks up the state of an existing order by its order string and delivers a
     * BaseBean<PayResultBean>.
     */
    public void getPayResult(final String payOrder,RequestCallback callback) {
        doRequest(new IRequest<BaseBean<PayResultBean>>() {
            
            @Override
            public BaseBean<PayResultBean> execute() throws Exception {
                return new PayService().getPayResult(payOrder);
            }
        }, callback);
    }

    /**
     * Takes no arguments, so LoginService.cancleAccount must get the account to cancel from its
     * own state.
     */
    public void cancleAccount(RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            
            @Override
            public BaseBean execute() throws Exception {
                return new LoginService().cancleAccount();
            }
        }, callback);
    }

    /**
     * Fire and forget: the callback is null, so doRequest runs the upload and reports nothing
     * back.
     */
    @Override
    public void submitData(final YLUserExtraData ylUserExtraData) {
        doRequest(new IRequest<Void>() {
            
            @Override
            public Void execute() throws Exception {
                new LoginService().submitData(ylUserExtraData);
                // A Void request has to return something, and null is its only value.
                return null;
            }
            
        }, null);
    }

    /**
     * Fire and forget, like submitData. The three strings go to SystemService.reportedData in the
     * same order.
     */
    @Override
    public void reportedData(final String media, final String extension, final String promotion_id) {
        doRequest(new IRequest<Void>() {
            
            @Override
            public Void execute() throws Exception {
                new SystemService().reportedData(media, extension, promotion_id);
                return null;
            }
        }, null);
    }

    /**
     * Fire and forget. Only the event key is sent.
     */
    public void reportedEvent(final String eventkey) {
        doRequest(new IRequest<Void>() {
            @Override
            public Void execute() throws Exception {
                new SystemService().reportedEvent(eventkey);
                return null;
            }
        }, null);
    }

    /**
     * The parameter has no final modifier, but it can still be captured because it is never
     * reassigned, which makes it effectively final.
     */
    @Override
    public void wxLogin(String code, RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().wxLogin(code);
            }
        }, callback);
    }

    @Override
    public void getUserStatus(RequestCallback callback) {

    }

    @Override
    public void sendCode2Phone(String userPhoneNumber, RequestCallback callback) {

    }

    @Override
    public void getAnnouncement(RequestCallback callback,int roleLevel) {

    }

    @Override
    public void uploadBaseInfo(Context context) {

    }

    @Override
    public void getGiftCode(String giftCode,RequestCallback callback) {
    }

    /**
     * Passes both TapTap credential strings to LoginService.taptapLogin and delivers a
     * BaseBean<UserBean>.
     */
    @Override
    public void taptapLogin(String kid, String macKey,RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().taptapLogin(kid, macKey);
            }
        }, callback);
    }

    /**
     * The context is not forwarded. The result is a bare RandomAccountBean.
     */
    @Override
    public void getRandomAccount(Context context, RequestCallback callback) {
        doRequest("",new IRequest<RandomAccountBean>() {
            @Override
            public RandomAccountBean execute() throws Exception {
                return new SystemService().getRandomAccount();
            }
        },callback);
    }

    @Override
    public void getOrderPayState(String orderId, RequestCallback callback) {

    }

    @Override
    public void getGameInfo(RequestCallback callback) {

    }

    @Override
    public void getRegisterVerificationCode(String phone, RequestCallback callback) {

    }

    @Override
    public void nppaRealNameVerify(String realName, String idCard, RequestCallback callback) {

    }

    @Override
    public void nppaRealNameQuery(RequestCallback callback) {

    }

    @Override
    public void nppaSubmitAction(int type, String sessionId, String deviceId, RequestCallback callback) {

    }

    @Override
    public void getCustomerServiceContact(Context context, String parentGameId,String parentServerId, String roleId, String roleName,RequestCallback callback) {

    }

    @Override
    public void getRealNameVerifiedState(String username, RequestCallback callback) {
    }

    //忘记密码，重置密码流程
    @Override
    public void getFindPasswordVerificationCode(String phone, String state, RequestCallback callback){

    }

    @Override
    public void getPayType(int amount, RequestCallback callback) {

    }

    //重置密码
    @Override
    public void findPassword(String phone, String password, RequestCallback callback){

    }

    //忘记密码
    @Override
    public void findPasswordByVerify(String phone, String password, String code, RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return  new SystemService().forgetPassword(phone, password, code);
            }
        }, callback);
    }

    @Override
    public void checkVersionUpdate(RequestCallback callback) {

    }

    @Override
    public void getMessageInfo(RequestCallback callback) {

    }

    //获取该渠道的登录
    @Override
    public void getLoginChannelType(RequestCallback callback) {

    }

    //获取历史账号
    @Override
    public void getHistoryAccount(Context context, RequestCallback callback) {

    }

    @Override
    public void getHideFloatView(RequestCallback callback) {

    }

    //获取礼包领取信息
    @Override
    public void getGiftInfo(RequestCallback callback) {

    }

    //修改密码
    @Override
    public void modifyPassword(String userId,String pass, RequestCallback callback){

    }

    @Override
    public void getFloatViewInfo(RequestCallback callback){

    }

    //请求token
    @Override
    public void requestToken(String userId, String userToken){

    }
    //获取绑定手机验证码
    @Override
    public void getBindPhoneVerificationCode(String phone, RequestCallback callback){

    }

    /**
     * Sends the phone and code to UserCenterService.bindPhone. The result is a raw BaseBean.
     */
    @Override
    public void bindPhone(String phone, String code, RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new UserCenterService().bindPhone(phone,code);
            }
        },callback);
    }

    //查询绑定手机账号列表
    @Override
    public void getBoundPhoneAccountList(String userId,RequestCallback callback){

    }

    /**
     * Mirrors bindPhone with the same two arguments, but calls UserCenterService.unbindPhone.
     */
    @Override
    public void unbindPhone(String phone,String code, RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new UserCenterService().unbindPhone(phone,code);
            }
        },callback);
    }

    //请求绑定手机
    @Override
    public void requestBindPhone(String phone, RequestCallback callback){

    }
    //请求登录验证码
    @Override
    public void requestLoginPhoneCode(String phone, RequestCallback callback){

    }
    //上传订单信息
    @Override
    public void uploadPayData(String userId, String token, int money,RequestCallback callback){

    }
    //上报等级
    @Override
    public void requestReportLevel(String roleId, int level,RequestCallback callback){

    }
    //上报付费
    @Override
    public void requestReportPay(RequestCallback callback){

        }
    //第三方自动登录
    @Override
    public void thirdPartyAutoLogin(RequestCallback callback){

    }
    @Override
    public void logout(Context context,RequestCallback callback) {

    }

    @Override
    public void registerByPhone(String phone, String password, String code, RequestCallback callback) {

    }

    @Override
    public void supportPaymentMethod(int type,RequestCallback callback){

    }

    @Override
    public void uploadsAlipayInfo(String orderNo,String order ,String callBackUrl, String amount,RequestCallback callback){

    }

    @Override
    public void uploadsWechatPayInfo(String orderNo,String order,String appId,  String amount,RequestCallback callback){

    }


    @Override
    public void uploadsUpmpOrderInfo(String orderNo,String tn,String mode,  String gameBackUrl ,RequestCallback callback){

    }

    //消息阅读状态的更新
    @Override
    public void updateMsgReadState(String msgId,RequestCallback callback){

    }

    /**
     * The callback gets a plain List<VoucherItem>, with no BaseBean wrapper.
     */
    @Override
    public void userVoucherList(RequestCallback callback){
        doRequest(new IRequest<List<VoucherItem>>() {
            @Override
            public List<VoucherItem> execute() throws Exception {
                return new UserCenterService().userVoucherList();
            }
        },callback);

    }

}
