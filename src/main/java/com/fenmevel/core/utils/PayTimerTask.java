/*
 * A TimerTask that polls the payment result for one order. Each of the first three runs creates a
 * PayPresent and asks it for the result of payOrder, passing this task along. The fourth run
 * cancels both the Timer and the task. Cancelling the task also removes the order from
 * YLSharePreferences.
 */
package com.fenmevel.core.utils;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.present.PayPresent;

import java.util.Timer;
import java.util.TimerTask;

public class PayTimerTask extends TimerTask {

    private Timer timer;
    private int count = 3;
    private int times = 1;
    private String payOrder;

    public PayTimerTask(Timer timer, String payOrder){
        this.timer = timer;
        this.payOrder = payOrder;
    }

    @Override
    public boolean cancel() {
        LogUtil.d("cancel paytimerTask");
        YLSharePreferences.removePayOrder(Utils.getContext(), payOrder);
        return super.cancel();
    }

    public void cancelTimer(){
        timer.cancel();
        this.cancel();
        times = 1;
    }

    @Override
    public void run() {
        if(times <= count){
            PayPresent payPresent = new PayPresent(YLManager.getInstance().getActivity());
            payPresent.getPayResult(payOrder, this);
            times++;
        } else {
            cancelTimer();
        }
    }
}
