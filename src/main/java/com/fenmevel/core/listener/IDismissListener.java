package com.fenmevel.core.listener;

import android.content.DialogInterface;

/**
 * Told which button closed an SDK window.
 */
public interface IDismissListener {

    void onDismiss(DialogInterface dialog, int buttonId);
}
