package com.fenmevel.core.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * An open SDK window (dialog -10, fragment -11) kept in ActionContainerSet; presenters hand it
 * results by action code.
 */
public interface IActionContainer {

    boolean allowAccess();

    void close();

    Activity getActivity();

    String getContainerClass();

    IActionContainer getParentContainer();

    int getType();

    void notifyDataChanged(int actionCode, Object data);

    void sendAction(int action, Bundle extra);

    void setParentContainer(IActionContainer container);
}
