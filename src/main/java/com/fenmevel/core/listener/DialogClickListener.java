/*
 * Callback receiving the pressed right button and the dialog holding it.
 */
package com.fenmevel.core.listener;

import android.app.Dialog;
import android.view.View;

public interface DialogClickListener {

    void onRightButtonClick(View button, Dialog dialog);
}
