/*
 * Handles login responses. On success it records the user id for crash reports and the channel,
 * shows the notice and then the real-name or anti-addiction step, restarts polling of saved pay
 * orders and fetches vouchers. Failures go through the default dialog or toast and then to
 * YLManager.callBackFail. onResult hides the progress dialog after either hook. A shown notice
 * dialog calls showFcmDialog on confirm, so the real-name step follows the notice.
 */
package com.fenmevel.core.network.callback;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.BZNoticeDialog;
import com.fenmevel.core.dialog.BZNoticeWebDialog;
import com.fenmevel.core.dialog.MYAntiDialog;
import com.fenmevel.core.fragment.YLFcmDialogFragment;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.CrashReportUtils;
import com.fenmevel.core.utils.PayTimerTask;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class LoginCallback<T extends BaseBean<UserBean>> extends DefaultCallback {

    /**
     * 获取有效优惠券列表
     */
    private void getUserVoucherList(){
        // The presenter is built without an action container; userVoucherList only writes into
        // YLManager, so it needs none.
        new UserCenterPresent(Utils.getContext()).userVoucherList();
    }

    /**
     * 上报未上报完成的订单
     */
    private void reportedOrder() {
        List<String> orders = YLSharePreferences.getPayOrder(Utils.getContext());
        // Each saved order gets its own Timer, and the task holds that timer so it can cancel it.
        // Each task runs at once and then every 10 seconds (10 * 1000 ms). An empty list starts no
        // timers.
        final int count = orders.size();
        for (int i=0; i<count; ++i) {
            Timer timer = new Timer();
            timer.schedule(new PayTimerTask(timer, orders.get(i)), 0, 10 *1000);
        }
    }

    /**
     * 显示防沉迷/实名弹窗
     * @param userBean
     */
    private void showFcmDialog(UserBean userBean) {
        //防沉迷、实名制
        int authType = YLManager.getInstance().packageDetailBean.getAuthtype();
        int isAuth = userBean.getIsauth();

        // 当前用户没有实名认证 并且 当前游戏的实名类型是可玩或者不可玩
        if (isAuth == 0 && (authType == 1 || authType == 2)) {
            YLFcmDialogFragment dialogFragment = new YLFcmDialogFragment();
            // Authtype 1 gives isOptional false and authtype 2 gives true.
            boolean isOptional = YLManager.getInstance().packageDetailBean.getAuthtype() != 1;
            dialogFragment.setDialogArguments(isOptional, -2, false);
            dialogFragment.setUserBean(userBean);
            dialogFragment.show(YLManager.getInstance().getActivity());
        } else {
            // Reached when the user is verified or the package needs no real-name step. The
            // anti-addiction dialog is shown in addition, and callBackSuccess follows in either
            // case; the fragment branch above does not call it from here.
            if (YLManager.getInstance().getPackageDetailBean().getAnti_addiction() == 1 && userBean.getAnti_addiction_modal() == 1) {
                new MYAntiDialog(YLManager.getInstance().getActivity(), userBean.getAnti_addiction_modal(),
                        userBean.getAnti_addiction_msg()).show();
            }
            YLManager.getInstance().callBackSuccess(userBean);
        }

    }

    /**
     * 登录成功后显示公告
     * @param userBean
     */
    private void showNotice(UserBean userBean) {
        // Today's date in yyyy_MM_dd form is compared with the stored notice tip, so the notice is
        // skipped when they match. This method does not write the tip.
        String noticeTip = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        final PackageDetailBean.Notice notice = YLManager.getInstance().getPackageDetailBean().getNotice();
        if (notice != null && !YLSharePreferences.getNoticeTip(Utils.getContext()).equals(noticeTip)) {
            // Enable 4 shows the notice to every user, 2 only when isfst is 1, and 3 only when
            // isfst is 0. Any other value goes straight to showFcmDialog.
            if (notice.getEnable() == 4 || (userBean.getIsfst() == 1 && notice.getEnable() == 2) || (userBean.getIsfst() == 0 && notice.getEnable() == 3)) {
                // Any show type other than exactly "native" uses the web dialog. A null show type
                // throws here.
                if (notice.getShow_type().equals("native")) {
                    new BZNoticeDialog.Builder(YLManager.getInstance().getActivity())
                            .setNotice(notice)
                            .setOnConfirmListener(new BZNoticeDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    showFcmDialog(userBean);
                                }
                            }).build().show();
                } else {
                    new BZNoticeWebDialog.Builder(YLManager.getInstance().getActivity())
                            .setNotice(notice)
                            .setOnConfirmListener(new BZNoticeWebDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    showFcmDialog(userBean);
                                }
                            }).build().show();
                }
            } else {
                showFcmDialog(userBean);
            }
        } else {
            showFcmDialog(userBean);
        }
    }

    @Override
    protected void onFailed(BaseBean bean) {
        super.onFailed((T)bean);
        // Runs after the dialog or toast from DefaultCallback.
        YLManager.getInstance().callBackFail(bean);
    }

    @Override
    public void onResult(String flag, BaseBean result) {
        // Called after onSuccess or onFailed and also on a null result, so the progress dialog is
        // hidden for every outcome.
        YLManager.getInstance().dismissProgress();
    }

    @Override
    protected void onSuccess(BaseBean bean) {
        super.onSuccess((T)bean);
        if(bean == null) return;
        // Through onRequestFinished only code 200 reaches onSuccess. onWxSuccess calls it
        // directly, so a 12000 response or a null bean can arrive here.
        if(bean.getCode() == 12000){
            ToastUtils.toastShow(Utils.getContext(), bean.getMsg());
            return;
        }
        UserBean data = (UserBean)bean.getResult();
        if(data != null) {
            CrashReportUtils.setUserId(data.getUid());
            // Starts the chain that ends in showFcmDialog, either directly or when a notice is
            // confirmed.
            showNotice(data);
            ChannleFactory.getInstance().CreateChannle().setUserUniqueID(data.getUid());
            // When isfst is 1, a registration is also reported to the channel.
            if (data.getIsfst() == 1) {
                ChannleFactory.getInstance().CreateChannle().registSuccess();
            }
            reportedOrder();
            getUserVoucherList();
        }
    }

    public void onWxSuccess(BaseBean bean) {
        onSuccess(bean);
    }
}
