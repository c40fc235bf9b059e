/*
 * Adds a two-step result. callback(flag, ok, bean) fires from onSuccess or onFailed, then enforce
 * runs from onResult, so callback always comes first.
 */
package com.fenmevel.core.network.callback;

import com.fenmevel.core.model.BaseBean;

public abstract class EnforceCallBack<T extends BaseBean> extends DefaultCallback {

    /**
     * False unless the boolean constructor passes true, so the no-argument form hides failure
     * toasts.
     */
    private boolean showErrorTip;

    public EnforceCallBack() {
    }

    public EnforceCallBack(boolean showErrorTip) {
        this.showErrorTip = showErrorTip;
    }

    @Override
    public boolean isShowErrorTip() {
        return showErrorTip;
    }

    public abstract void enforce(T t);
    public abstract void callback(String flag, boolean ok, T t);

    @Override
    public final void onResult(String flag, BaseBean result) {
        if(result == null){
            // A null result never reaches onSuccess or onFailed, so the failed callback is
            // reported here, and then enforce receives null.
            callback(flag, false, null);
        }
        enforce((T) result);
    }

    @Override
    protected final void onSuccess(BaseBean bean) {
        super.onSuccess((T)bean);
        callback(getFlag(), true, (T)bean);
    }

    @Override
    protected final void onFailed(BaseBean bean) {
        super.onFailed((T)bean);
        callback(getFlag(), false,(T) bean);
    }
}
