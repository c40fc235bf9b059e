package com.fenmevel.core.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.dialog.YJBasePasswordDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the account/password fields of a password dialog: each registered field keeps a valid
 * state and a tip view (its clear button), shown while the field has text. Text changes go to
 * {@link #onTextEmpty(EditText)} or {@link #updateView(EditText)}, which judge the field through
 * {@link #updateState(boolean, EditText)}. The owner calls {@link #initInputMap()} once its views
 * exist; the constructor does not.
 */
public abstract class YLPasswordObserver {
    protected final Context mContext;
    protected final YJBasePasswordDialog owner;
    private final Map<EditText, ImageView> tipViews = new HashMap<>();
    private final Map<EditText, Boolean> states = new HashMap<>();

    public YLPasswordObserver(Context context, YJBasePasswordDialog owner) {
        this.mContext = context;
        this.owner = owner;
    }

    public abstract void initInputMap();

    public abstract void onTextEmpty(EditText editText);

    public abstract void updateView(EditText editText);

    /**
     * Registers a field with its tip view; a field already registered keeps its first watcher.
     */
    public void addEditText(final EditText editText, ImageView tipView) {
        boolean known = tipViews.containsKey(editText);
        tipViews.put(editText, tipView);
        if (known) {
            return;
        }
        states.put(editText, true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    onTextEmpty(editText);
                } else {
                    updateView(editText);
                }
                showTip(editText);
            }
        });
    }

    public ImageView getCurrentTipView(EditText editText) {
        return tipViews.get(editText);
    }

    /**
     * True unless the field was last judged invalid.
     */
    public boolean getEditState(EditText editText) {
        Boolean state = states.get(editText);
        return state == null || state;
    }

    /**
     * True when every registered field is valid.
     */
    public boolean getInputState() {
        for (Boolean state : states.values()) {
            if (!state) {
                return false;
            }
        }
        return true;
    }

    public String getEnterPasswordAgainTips() {
        return "请再次输入密码";
    }

    public String getPasswordNotIdenticalTips() {
        return "两次输入的密码不一致";
    }

    public String getPasswordShortNumericalTips() {
        return "密码长度为6-18位";
    }

    /**
     * Records the field's state and returns its tip view.
     */
    public ImageView setEditState(EditText editText, boolean state) {
        states.put(editText, state);
        return tipViews.get(editText);
    }

    public void updateState(boolean state, EditText editText) {
        setEditState(editText, state);
        showTip(editText);
    }

    private void showTip(EditText editText) {
        ImageView tip = tipViews.get(editText);
        if (tip != null) {
            tip.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
