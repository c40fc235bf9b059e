/*
 * Binds, unbinds and changes account security data, and loads the voucher list. Each of the three
 * account calls shows a CustProgressDialog, dismisses it on any response and passes a non-null
 * result to the IActionContainer as actions 202, 220 and 223. setActionContainer must therefore be
 * called before they return. userVoucherList does not use the container: it stores the list in
 * YLManager and passes its size to updateFloat.
 */
package com.fenmevel.core.present;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.network.callback.RequestCallback;

import java.util.List;

public class UserCenterPresent {
    private Context mContext;
    private IActionContainer mActionContainer;

    public UserCenterPresent(Context context) {
        mContext = context;
    }

    /**
     * 绑定手机
     * @param phone
     * @param captcha
     */
    public void bindPhone(String phone, String captcha) {
        // The dialog style is looked up by name through ResLoader, and the same dialog instance is
        // dismissed in the callback.
        final CustProgressDialog dialog = new CustProgressDialog(mContext,
                ResLoader.get(mContext).style("yj_LoginDialog"));
        dialog.show();
        SDKConnectorImpl.getInstance().bindPhone(phone, captcha, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String reqFlag, BaseBean result) {
                dialog.dismiss();
                if (result != null) {
                    // Action 202 carries the raw bean; a null result only closes the dialog.
                    mActionContainer.notifyDataChanged(202, result);
                }
            }
        });
    }

    /**
     * 修改密码
     * @param uid
     * @param oldPwd
     * @param newPwd
     * @param token
     */
    public void resetPassword(String uid, String oldPwd,
                              String newPwd, String token) {
        final CustProgressDialog dialog = new CustProgressDialog(mContext,
                ResLoader.get(mContext).style("yj_LoginDialog"));
        dialog.show();
        // The old and new passwords are sent as given. No comparison happens here.
        SDKConnectorImpl.getInstance().resetPassword(uid, oldPwd, newPwd, token,
                new RequestCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onRequestFinished(String reqFlag, BaseBean<UserBean> result) {
                        dialog.dismiss();
                        if (result != null) {
                            // Action 220 carries the bean typed with UserBean.
                            mActionContainer.notifyDataChanged(220, result);
                        }
                    }
                });
    }

    /**
     * 解绑手机
     * @param mobile
     * @param oldcaptcha
     */
    public void unbindPhone(String mobile, String oldcaptcha) {
        final CustProgressDialog dialog = new CustProgressDialog(mContext,
                ResLoader.get(mContext).style("yj_LoginDialog"));
        dialog.show();
        SDKConnectorImpl.getInstance().unbindPhone(mobile, oldcaptcha, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String reqFlag, BaseBean result) {
                dialog.dismiss();
                if (result != null) {
                    // Action 223 carries the raw bean.
                    mActionContainer.notifyDataChanged(223, result);
                }
            }
        });
    }

    /**
     * 获取玩家优惠券列表
     */
   public void  userVoucherList(){
       // No progress dialog is shown, since this also runs from LoginCallback after login.
       SDKConnectorImpl.getInstance().userVoucherList(new RequestCallback<List<VoucherItem>>() {
           @Override
           public void onRequestFinished(String reqFlag, List<VoucherItem> result) {
               // A null list leaves the stored list and the count unchanged; an empty list is
               // stored and passes 0.
               if(result != null){
                   YLManager.getInstance().setVoucherItemList(result);
                   YLManager.getInstance().updateFloat(result.size());
               }

           }
       });

   }

    /**
     * Needed only by the three account calls.
     */
    public void setActionContainer(IActionContainer actionContainer) {
        mActionContainer = actionContainer;
    }
}
