package com.fenmevel.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts that may be requested from any thread; off the main thread they are posted to the
 * main looper.
 */
public class ToastUtils {

    public static void toastShow(final Context context, final String msg) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
