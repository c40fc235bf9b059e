/*
 * Receives an int action code, its source container and Bundle extras.
 */
package com.fenmevel.core.listener;

import android.os.Bundle;

import com.fenmevel.core.base.IActionContainer;

public interface IActionListener {

    void handleAction(int action, IActionContainer source, Bundle extra);
}
