/*
 * Lets password dialogs reuse YLPasswordObserver. The constructor builds one observer bound to
 * this dialog, and the protected helpers forward to it. The observer's three callbacks are routed
 * back into the abstract initInputMap, onTextEmpty and updateView, so subclasses supply the
 * reactions while the observer keeps the per-field state. The observer exists only after the base
 * constructor returns, so base-class construction work such as getDefaultLayoutParams must not use
 * these helpers.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.utils.YLPasswordObserver;

public abstract class YJBasePasswordDialog extends YJBaseDialog {

    private YLPasswordObserver passwordObserver;

    public YJBasePasswordDialog(Context context) {
        super(context);
        // This anonymous subclass is the bridge: each observer callback calls the method of the
        // same name on the enclosing dialog.
        passwordObserver = new YLPasswordObserver(context, this) {
            @Override
            public void initInputMap() {
                YJBasePasswordDialog.this.initInputMap();
            }

            @Override
            public void onTextEmpty(EditText editText) {
                YJBasePasswordDialog.this.onTextEmpty(editText);
            }

            @Override
            public void updateView(EditText editText) {
                YJBasePasswordDialog.this.updateView(editText);
            }
        };
    }

    /**
     * Registers a field together with the image view that the observer pairs with it.
     */
    protected void addEditText(EditText editText, ImageView tipView) {
        this.passwordObserver.addEditText(editText, tipView);
    }


    protected ImageView getCurrentTipView(EditText editText) {
        return this.passwordObserver.getCurrentTipView(editText);
    }

    protected boolean getEditState(EditText editText) {
        return passwordObserver.getEditState(editText);
    }

    protected String getEnterPasswordAgainTips() {
        return passwordObserver.getEnterPasswordAgainTips();
    }

    protected boolean getInputState() {
        return passwordObserver.getInputState();
    }

    protected String getPasswordNotIdenticalTips() {
        return passwordObserver.getPasswordNotIdenticalTips();
    }

    protected String getPasswordShortNumericalTips() {
        return passwordObserver.getPasswordShortNumericalTips();
    }

    protected abstract void initInputMap();

    protected abstract void onTextEmpty(EditText editText);

    protected ImageView setEditState(EditText editText, boolean state) {
        return passwordObserver.setEditState(editText, state);
    }



    protected void updateState(boolean state, EditText editText) {
        passwordObserver.updateState(state, editText);
    }

    protected abstract void updateView(EditText editText);
}
