package com.fenmevel.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.service.BaseService;
import com.fenmevel.stub.VendorServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Starts the vendor-server stand-in for a test and waits for the SDK's main-thread callbacks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A stand-in on loopback, with the SDK's server setting pointed at it. */
    public static VendorServer startServer() throws Exception {
        VendorServer server = new VendorServer().start();
        System.setProperty(BaseService.SDK_DOMAIN_PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the SDK");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sends one request and returns what reached its callback, checking that it arrived on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<RequestCallback> request) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept((RequestCallback<Object>) (flag, result) ->
                answer.set(new Object[]{result, Looper.myLooper() == Looper.getMainLooper()}));
        idleUntil(() -> answer.get() != null);
        assertTrue("callback off the main thread", (Boolean) answer.get()[1]);
        return (T) answer.get()[0];
    }
}
