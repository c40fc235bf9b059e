/*
 * Turns a finished request into typed callbacks. onRequestFinished stores the flag and toasts a
 * network error on null. It routes code 200 to onSuccess and any other code to onFailed, then
 * calls onResult with the same object. onFailed shows the anti-addiction dialog for codes 13000
 * and 13001; otherwise it shows a toast unless isShowErrorTip is overridden to return false.
 */
package com.fenmevel.core.network.callback;

import android.content.Context;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.MYAntiDialog;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;

/**
 * 默认处理类
 */

public abstract class DefaultCallback<T extends BaseBean<?>> implements RequestCallback {

    private Context mContext;
    /**
     * Set at the start of each onRequestFinished, so getFlag returns the current flag inside
     * onSuccess and onFailed.
     */
    private String reqFlag;

    protected final String getFlag() {
        return reqFlag;
    }

    public DefaultCallback() {
        mContext = Utils.getContext();
    }

    public String getNullTips() {
        return ResLoader.get(mContext).getString("yj_network_error");
    }

    protected void onSuccess(T bean) {

    }

    public boolean isShowErrorTip() {
        return true;
    }

    protected void onFailed(T bean) {
        if (bean.getCode() == 13000 || bean.getCode() == 13001) {
            new MYAntiDialog(YLManager.getInstance().getActivity(), bean.getCode(), bean.getMsg()).show();
        } else {
            if (isShowErrorTip()) {
                ToastUtils.toastShow(mContext, bean.getMsg());
            }
        }
    }

    public abstract void onResult(String flag, T result);

    @Override
    public final void onRequestFinished(String flag, Object result) {
        reqFlag = flag;
        if (result == null) {
            ToastUtils.toastShow(mContext, getNullTips());
        }
        if (result != null) {
            if (((BaseBean) result).getCode() != 200) {
                onFailed((T) result);
            } else {
                onSuccess((T) result);
            }
        }
        // Runs after the success or failure hook and also when result is null, so overrides must
        // handle null.
        onResult(flag, (T) result);
    }
}
