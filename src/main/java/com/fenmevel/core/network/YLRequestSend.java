package com.fenmevel.core.network;

import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.network.callback.RequestCallback;

/**
 * Hands a finished request's result to its callback, once, on the main thread.
 */
public class YLRequestSend {

    public static <T> void doRequestFinished(final String flag, final T result, final RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFinished(flag, result);
            }
        });
    }
}
