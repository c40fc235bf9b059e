package com.fenmevel.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread: calls off the main thread are posted to it.
 */
public class ToastUtils {

    public static void toastShow(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> toastShow(context, msg));
        }
    }
}
