package com.fenmevel.core.utils;

import com.fenmevel.core.present.SystemPresent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The anti-addiction heartbeat: reports the online time to the server every interval while polling.
 */
public class ExecutorPollingManager {

    private static final ExecutorPollingManager instance = new ExecutorPollingManager();
    private ScheduledExecutorService executor;

    private ExecutorPollingManager() {
    }

    public static ExecutorPollingManager getInstance() {
        return instance;
    }

    /** Sends the online report every intervalSeconds, the first one interval from now; replaces any running polling. */
    public synchronized void startPolling(int intervalSeconds) {
        stopPolling();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(() -> new SystemPresent(Utils.getContext()).sendOnline(),
                intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
    }

    public synchronized void stopPolling() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
