package com.fenmevel.core.utils;

import com.fenmevel.core.present.SystemPresent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Anti-addiction heartbeat: reports online time through SystemPresent.sendOnline once per
 * interval until stopped (logout, or the server's 13000 answer).
 */
public class ExecutorPollingManager {
    private static final ExecutorPollingManager instance = new ExecutorPollingManager();
    private ScheduledExecutorService executor;

    private ExecutorPollingManager() {
    }

    public static ExecutorPollingManager getInstance() {
        return instance;
    }

    /**
     * Replaces any running heartbeat. The first report goes out one interval after this call; an
     * interval of 0 or less falls back to 600 seconds.
     */
    public synchronized void startPolling(int intervalSeconds) {
        stopPolling();
        int period = intervalSeconds > 0 ? intervalSeconds : 600;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // A thrown exception would cancel the schedule, so it is only logged.
                try {
                    new SystemPresent(Utils.getContext()).sendOnline();
                } catch (Exception e) {
                    LogUtil.e("sendOnline failed: " + e);
                }
            }
        }, period, period, TimeUnit.SECONDS);
    }

    public synchronized void stopPolling() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized boolean isPolling() {
        return executor != null;
    }
}
