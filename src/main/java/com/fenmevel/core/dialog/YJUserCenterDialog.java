/*
 * Builds the user-center menu as a grid. initData reads the package settings and the current user
 * from YLManager to decide which entries appear and in what order, and a click handler opens the
 * matching follow-up screen and then dismisses this dialog. Entries are matched by their title
 * text, so each title in initData must equal the string tested in the click handler, or clicking
 * that entry does nothing. The adapter draws each entry as a single TextView with its icon above
 * the label.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.fragment.YLFcmDialogFragment;
import com.fenmevel.core.model.UserCenterItem;

import java.util.ArrayList;
import java.util.List;

public class YJUserCenterDialog extends YJBaseDialog implements View.OnClickListener {
    private GridView gridview;
    private List<UserCenterItem> items;
    private TextView gr_tv_account;

    public YJUserCenterDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_usercenter_gridview_dialog");
    }

    @Override
    protected void setupView(View view) {
        gridview = (GridView) view.findViewById(loadId("gridview"));
        gr_tv_account = (TextView) view.findViewById(loadId("gr_tv_account"));
        view.findViewById(loadId("gr_dialog_title_bar_button_left")).setOnClickListener(this);
        initData();
    }

    /**
     * Runs from setupView, so the list reflects state when the dialog is built; a later change,
     * such as a newly bound phone, shows only after the menu is opened again.
     */
    private void initData() {
        gr_tv_account.setText("账号："+YLManager.getInstance().getUserBean().getUsername());
        items = new ArrayList<>();
        // The order of the adds below is the grid order; the switch-account and reset-password
        // entries have no condition and always appear.
        if (YLManager.getInstance().getPackageDetailBean().getAuthtype() != 3) {
            items.add(new UserCenterItem("实名认证", ResLoader.get(mContext).drawable("yj_flaot_item_idcard")));
        }

        // The bind and unbind entries exclude each other: bind needs an empty mobile, while unbind
        // needs a non-empty one plus show_unbind equal to "1".
        if (TextUtils.isEmpty(YLManager.getInstance().getUserBean().getMobile())) {
            items.add(new UserCenterItem("绑定手机", ResLoader.get(mContext).drawable("yj_flaot_item_bind_phone")));
        }

        if (YLManager.getInstance().getPackageDetailBean().getShow_unbind().equals("1") && !TextUtils.isEmpty(YLManager.getInstance().getUserBean().getMobile())) {
            items.add(new UserCenterItem("解绑手机", ResLoader.get(mContext).drawable("yj_flaot_item_unbind_phone")));
        }

        items.add(new UserCenterItem("切换账号", ResLoader.get(mContext).drawable("yj_flaot_item_switch")));

        if (YLManager.getInstance().getPackageDetailBean().getShow_service().equals("1")) {
            items.add(new UserCenterItem("客服", ResLoader.get(mContext).drawable("yj_flaot_item_kefu")));
        }

        items.add(new UserCenterItem("重置密码", ResLoader.get(mContext).drawable("yj_flaot_item_re_pwd")));
        if(YLManager.getInstance().getPackageDetailBean().getShow_voucher()==1){
            items.add(new UserCenterItem("代金券", ResLoader.get(mContext).drawable("yj_flaot_item_voucher")));
        }

        if (YLManager.getInstance().getPackageDetailBean().getShow_cancel() == 1) {
            items.add(new UserCenterItem("注销账号", ResLoader.get(mContext).drawable("yj_flaot_item_showcancel")));
        }

        // The gift entry needs both the flag and a non-empty gift URL, so a flag of 1 with no URL
        // still hides it.
        if(YLManager.getInstance().getPackageDetailBean().getShow_gift() == 1 && !TextUtils.isEmpty(YLManager.getInstance().getPackageDetailBean().getSdk_gift_url())){
            items.add(new UserCenterItem("福利礼包",ResLoader.get(mContext).drawable("yj_flaot_item_gift")));
        }

        gridview.setAdapter(new GridViewAdapeter());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (items.get(position).mTitle.equals("实名认证")) {
                    YLFcmDialogFragment fcmDialog = new YLFcmDialogFragment();
                    // Each branch dismisses this dialog after opening its target, so the two are
                    // not left on screen together.
                    fcmDialog.setDialogArguments(true, -1, false);
                    fcmDialog.showTip(false);
                    fcmDialog.setUserBean(YLManager.getInstance().getUserBean());
                    fcmDialog.show(YLManager.getInstance().getActivity());
                    YJUserCenterDialog.this.dismiss();
                } else if (items.get(position).mTitle.equals("绑定手机")) {
                    // Checks the mobile again at click time and shows a toast instead of opening
                    // the bind dialog when one is already set.
                    if (YLManager.getInstance().getUserBean().getMobile() != null && !YLManager.getInstance().getUserBean().getMobile().equals("")) {
                        Toast.makeText(mContext, "该账号已绑定手机", Toast.LENGTH_SHORT).show();
                    } else {
                        YJBindPhoneDialog dialog = new YJBindPhoneDialog(mContext);
                        dialog.show();
                        YJUserCenterDialog.this.dismiss();
                    }
                } else if (items.get(position).mTitle.equals("解绑手机")) {
                    YJUnBindPhoneDialog dialog = new YJUnBindPhoneDialog(mContext);
                    dialog.show();
                    YJUserCenterDialog.this.dismiss();
                } else if (items.get(position).mTitle.equals("切换账号")) {
                    // mContext is cast to Activity here, so these account actions need the dialog
                    // to have been built with an Activity context.
                    YLAPI.getInstance().switchAccount((Activity) mContext);
                    YJUserCenterDialog.this.dismiss();
                } else if (items.get(position).mTitle.equals("注销账号")) {
                    YLAPI.getInstance().cancleAccount((Activity) mContext);
                    YJUserCenterDialog.this.dismiss();
                } else if (items.get(position).mTitle.equals("客服")) {
                    YLManager.getInstance().showCustomDialog(mContext);
                    YJUserCenterDialog.this.dismiss();
                } else if (items.get(position).mTitle.equals("重置密码")) {
                    YJResetPasswordDialog dialog = new YJResetPasswordDialog(mContext);
                    dialog.show();
                    YJUserCenterDialog.this.dismiss();
                } else if(items.get(position).mTitle.equals("代金券")){
                    YJVoucherListDialog dialog = new YJVoucherListDialog(mContext);
                    dialog.show();
                    YJUserCenterDialog.this.dismiss();
                }else if(items.get(position).mTitle.equals("福利礼包")){
                    YLManager.getInstance().showGift(mContext);
                    YJUserCenterDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Only the title bar's left button gets this listener, so a click here just closes the menu.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    class GridViewAdapeter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public UserCenterItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            TextView tv;
            // Reuses a recycled TextView when one is given; its style is set only on creation,
            // while the text and icon are reset on every call so a reused view never keeps a
            // previous entry.
            if (contentView == null) {
                tv = new TextView(mContext);
                tv.setTextSize(12);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                tv = (TextView) contentView;
            }
            tv.setText(items.get(position).mTitle);
            // mIcon is a drawable resource id from ResLoader, placed as the top compound drawable
            // at its intrinsic size.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(items.get(position).mIcon), null, null);
            return tv;
        }

    }
}
