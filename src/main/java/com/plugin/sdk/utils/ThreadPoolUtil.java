/*
 * Runs delayed tasks on a shared pool of six threads, with delays given in seconds. It also keeps
 * one cancelable delayed task and a per-order countdown that limits how many times
 * loopOrderSchedule schedules retries before it reports failure. The order counters live in a
 * static map guarded by the class lock, through its two synchronized methods.
 */
package com.plugin.sdk.utils;

import com.plugin.sdk.callback.MethodPasserCallback;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器
 */
public class ThreadPoolUtil {


    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(6);
    /**
     * Only the most recent cancelableSchedule task is kept; scheduling another replaces this
     * reference, so the earlier task can no longer be canceled here.
     */
    private static ScheduledFuture scheduledFuture;

    private static HashMap<String, Integer> orderLoopMap = new HashMap<>();

    /**
     * 自执行，延时几秒执行
     * @param command
     * @param delay
     */
    public static void schedule(Runnable command,long delay){
        scheduledExecutorService.schedule(command, delay, TimeUnit.SECONDS);
    }


    /**
     * 可取消，延时执行
     *
     * @param command
     * @param delay
     */
    public static void cancelableSchedule(Runnable command, long delay) {
        scheduledFuture = scheduledExecutorService.schedule(command, delay, TimeUnit.SECONDS);
    }


    /**
     * 可取消自执行
     * 如果在提交之后调用了cancelable（）方法可取消
     */
    public static void cancelable() {
        if (scheduledFuture != null) {
            // true interrupts the task if it is already running; canceling a finished task has no
            // effect.
            scheduledFuture.cancel(true);
        }
    }


    /**
     * 延时循环，标期限循环
     * @param command
     * @param callback
     * @param orderNo   根据订单号区分循环次数
     */
    public static synchronized void loopOrderSchedule(String orderNo, Runnable command, MethodPasserCallback callback) {

        // Each call schedules the command once and uses up one of five tries. For an order, calls
        // one to five leave the count at 4, 3, 2, 1 and 0; the sixth call clears the entry and
        // calls callback.onFail.
        if (!orderLoopMap.containsKey(orderNo)) {//首次调用时初始化剩余循环次数
            orderLoopMap.put(orderNo, 5);
        }

        if (orderLoopMap.get(orderNo) > 0) {
            orderLoopMap.put(orderNo, orderLoopMap.get(orderNo) - 1);
            scheduledExecutorService.schedule(command, 5, TimeUnit.SECONDS);
        } else {//超时结束
            orderLoopMap.remove(orderNo);
            callback.onFail();//失败回调
        }

    }

    /**
     * 取消补单任务
     *
     * @param orderNo 取消补单任务
     */
    public static synchronized void cancelableLoopOrderSchedule(String orderNo) {
        // Removes only the counter; a command already scheduled still runs, and a later
        // loopOrderSchedule for the same order starts again from five tries.
        orderLoopMap.remove(orderNo);
    }


}
