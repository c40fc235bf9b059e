/*
 * Offers WeChat login or a switch to account registration, keeping one shared instance per
 * activity through getInstance. Any result delivered to notifyDataChanged closes the dialog,
 * whatever the request type or data.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.view.View;

import com.fenmevel.core.utils.WXLoginUtil;

public class YJWxLoginDialog extends YJBaseRegisterDialog implements View.OnClickListener {
	private static YJWxLoginDialog instance;
	private View wxLogin;
	private View moreLogin;

	public static YJWxLoginDialog getInstance(Context context) {
		// A dialog kept from an activity that has since been finished or recreated is not reused.
		if (null == instance || instance.getActivity() != context) {
			instance = new YJWxLoginDialog(context);
		}
		return instance;
	}

	public YJWxLoginDialog(Context context) {
		super(context);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_wx_login");
	}

	@Override
	protected void onCreateView(View view) {
		setTitleText("登  录");
		wxLogin = view.findViewById(loadId("gr_wx_login_log"));
		wxLogin.setOnClickListener(this);
		moreLogin = view.findViewById(loadId("gr_wx_login_more"));
		moreLogin.setOnClickListener(this);
		// Without a close button, the dialog also cannot be cancelled by the back key or a touch
		// outside it.
		if (!isShowCloseButton()) setCancelable(false);
	}

	@Override
	public void notifyDataChanged(int requestType, Object data) {
		super.notifyDataChanged(requestType, data);
		close();
	}

	@Override
	public void onClick(View v) {
		if (v == wxLogin) {
			// WeChat registration starts only when checkRegisteredInfo passes, and this dialog is
			// passed along with the activity.
			if (checkRegisteredInfo()) {
				WXLoginUtil.regToWx(getActivity(), this);
			}
		} else if (v == moreLogin) {
			// Closes this dialog before showing the account register dialog, which is set to hide
			// its close button.
			close();
			YJRegisterByAccountDialog registerDialog = YJRegisterByAccountDialog.getInstance(getActivity());
			registerDialog.setShowCloseButton(false);
			registerDialog.show();
		}
	}
}
