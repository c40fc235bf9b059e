/*
 * Sends verification-code, password-recovery, data-report and online-time requests. Verification
 * and password results go to the IActionContainer only when non-null, so setActionContainer must
 * be called first. The online-time callback stops the polling manager on code 13000. reportedData
 * has no callback.
 */
package com.fenmevel.core.present;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.ExecutorPollingManager;

public class SystemPresent {
    private Context mContext;
    private IActionContainer mActionContainer;
    public SystemPresent(Context context) {
        mContext = context;
    }

    public void setActionContainer(IActionContainer actionContainer){
        mActionContainer = actionContainer;
    }

    /**
     * 获取短信验证码
     * @param actionCode
     * @param drive
     * @param verify
     * @param data
     */
    public void getVerification(final int actionCode, DriveEnum drive, VerifyEnum verify, String data){
        // The dialog is dismissed on every response, including null, before the container is told.
        final CustProgressDialog dialog = new CustProgressDialog(mContext, ResLoader.get(mContext).style("yj_LoginDialog"));
        dialog.show();
        SDKConnectorImpl.getInstance().getVerificationCode(drive, verify, data, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String reqFlag, BaseBean result) {
                dialog.dismiss();
                if(result != null){
                    // The caller's actionCode is passed back unchanged, so the caller chooses the
                    // code the container sees.
                    mActionContainer.notifyDataChanged(actionCode ,result);
                }
            }
        });
    }

    /**
     * 上报数据（扩展）
     * @param extension
     */
    public void reportedData(String media,String extension,String promotionId) {
        // Fire-and-forget: all three values go straight to SDKConnectorImpl.
        SDKConnectorImpl.getInstance().reportedData(media,extension,promotionId);
    }

    /**
     * 上报时间
     */
    public void sendOnline() {
        // Uses DefaultCallback, so failures other than codes 13000 and 13001 show a toast.
        SDKConnectorImpl.getInstance().sendOnline(new DefaultCallback<BaseBean<?>>() {
            @Override
            public void onResult(String flag, BaseBean<?> result) {
                // A 13000 result has already gone through onFailed, which showed the
                // anti-addiction dialog, before polling is stopped here.
                if (result != null && result.getCode() == 13000) {
                    ExecutorPollingManager.getInstance().stopPolling();
                }
            }
            @Override
            protected void onSuccess(BaseBean<?> bean) {
                super.onSuccess(bean);
            }
        });
    }

    /**
     * 根据验证码和手机号修改新密码
     * @param phone
     * @param password
     * @param code
     */
    public void findPasswordByVerify(String phone, String password, String code) {
        SDKConnectorImpl.getInstance().findPasswordByVerify(phone, password, code,
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onRequestFinished(String reqFlag, BaseBean result) {
                        if (result != null) {
                            // Action 210 carries the raw bean; no progress dialog is shown for
                            // this request.
                            mActionContainer.notifyDataChanged(210, result);
                        }
                    }
                });
    }
}
