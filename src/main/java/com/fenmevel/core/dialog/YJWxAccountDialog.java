/*
 * Shows the username and password from a WeChat login result as read-only text. When the user taps
 * the login button, it closes itself and hands the same result to LoginCallback.onWxSuccess.
 * setUserBean must be called before the view is set up, because setupView reads baseBean without a
 * null check.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.callback.LoginCallback;

public class YJWxAccountDialog extends YJBaseDialog {
	private BaseBean<UserBean> baseBean;
	private EditText etAccount;
	private EditText etPassword;

	public YJWxAccountDialog(Context context) {
		super(context);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_wx_account");
	}

	@Override
	protected void setupView(View view) {
		setTitleText("使用微信账号成功登录");

		etAccount = (EditText) view.findViewById(loadId("gr_account_login_account"));
		etPassword = (EditText) view.findViewById(loadId("gr_account_login_password"));

		// Without a result, the fields stay empty and editable.
		if (baseBean.getResult() != null) {
			etAccount.setText(baseBean.getResult().getUsername());
			etPassword.setText(baseBean.getResult().getRealpwd());
			etAccount.setFocusable(false);
			etPassword.setFocusable(false);
			// The plain-text input type shows the password unmasked.
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		// Only the right-side close button is shown, and it just dismisses the dialog without
		// finishing the login.
		view.findViewById(getLeftButtonId()).setVisibility(View.GONE);
		View close = view.findViewById(getRightButtonId());
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YJWxAccountDialog.this.dismiss();
			}
		});

		view.findViewById(loadId("gr_account_login_log")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YJWxAccountDialog.this.dismiss();
				new LoginCallback<>().onWxSuccess(baseBean);
			}
		});
	}

	public void setUserBean(BaseBean<UserBean> baseBean) {
		this.baseBean = baseBean;
	}
}
