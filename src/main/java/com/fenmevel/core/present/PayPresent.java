/*
 * Creates a pay order and opens the pay dialog for it, and checks the result of a paid order.
 * getPayOrder uses DefaultCallback, so failures show the default dialog or toast, and the progress
 * dialog closes in onResult for any outcome. getPayResult uses a bare RequestCallback with no
 * toasts. On a paid status it reports to the channel and stops the given PayTimerTask's timer. For
 * PrideVio or native pay, it also reports the payment to XJChannels.
 */
package com.fenmevel.core.present;

import android.app.Activity;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.dialog.MYAntiDialog;
import com.fenmevel.core.fragment.YLPayDialogFragment;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PayTimerTask;
import com.plugin.sdk.plugins.XJChannels;

public class PayPresent {
    private Activity activity;
    public PayPresent(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取支付订单
     * @param yjPayParams
     */
    public void getPayOrder(YLPayParams yjPayParams) {
        YLManager.getInstance().showProgress(activity);
        SDKConnectorImpl.getInstance().getPayOrder(yjPayParams,
                new DefaultCallback<BaseBean<PayBean>>() {

            @Override
            protected void onSuccess(BaseBean<PayBean> bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 13000 || bean.getCode() == 13001) {
                    new MYAntiDialog(YLManager.getInstance().getActivity(), bean.getCode(), bean.getMsg()).show();
                } else {
                    // getResult must be non-null here, because its trade number is read for the
                    // log and the bean is passed to the pay dialog.
                    LogUtil.d("paybean:" + bean.getResult().getOut_trade_no());
                    new YLPayDialogFragment.Builder()
                            .setPayBean(bean.getResult())
                            .build().show(activity);
                }
            }

            @Override
            public void onResult(String flag, BaseBean<PayBean> result) {
                // Runs after onSuccess or onFailed and also on a null result.
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * 获取支付结果
     * @param payOrder
     * @param timerTask
     */
    public void getPayResult(final String payOrder, final PayTimerTask timerTask) {
        // timerTask must be non-null on the paid path, since cancelTimer is called on it.
        SDKConnectorImpl.getInstance().getPayResult(payOrder, new RequestCallback<BaseBean<PayResultBean>>() {
            @Override
            public void onRequestFinished(String reqFlag, BaseBean<PayResultBean> result) {
                // A null result, a non-200 code or a status of 0 or less does nothing, so the
                // timer keeps running.
                if (result != null && result.getCode() == 200) {
                    PayResultBean payResultBean = result.getResult();
                    // 支付成功
                    if (payResultBean.getStatus() > 0) {
                        LogUtil.d("订单：《" + payOrder + "》 支付成功");
                        // The order number is set on the result before the channel receives it.
                        payResultBean.setOrder(payOrder);
                        ChannleFactory.getInstance().CreateChannle().pay(payResultBean);
                        // 停止定时
                        timerTask.cancelTimer();
                        // 上报至星佳
                        if (XJChannels.getInstance().isPrideVioSDK()
                                || XJChannels.getInstance().isNativePay()) {
                            // Reported only for PrideVio SDK or native pay, after the channel
                            // report and after the timer is stopped.
                            XJChannels.getInstance().reportPay(payOrder, (long) payResultBean.getMoney(),
                                    "", "", "");
                        }
                    }
                }
            }
        });
    }
}
