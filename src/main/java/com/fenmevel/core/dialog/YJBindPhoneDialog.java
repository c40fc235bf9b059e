/*
 * Binds a phone number to the current user account. The code button checks the number and asks
 * SystemPresent for a verification code under request type 221. The bind button checks the number
 * and code, then calls UserCenterPresent.bindPhone. Both presenters get this dialog as their
 * action container, and results come back through notifyDataChanged. A 200 reply to 221 starts a
 * 60-second countdown on the code button. A 200 bind result under type 202 stores the number on
 * the user bean and closes the dialog.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJBindPhoneDialog extends YJBaseDialog implements View.OnClickListener{


	/**
	 * Left title-bar button, which may be null when the layout lacks it.
	 */
	private View btnBack;
	private EditText et_phone, et_code;
	private Button btn_bind_phone;
	private TextView  btnCode;
	
	//验证码时间
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left in the retry text, e.g. 42500 ms left shows 42.
			btnCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the code button works again and gets its original label
			// back.
			btnCode.setEnabled(true);
			btnCode.setText(loadString("yj_get_verification_code_text"));
		}
	};
	/**
	 * Number last submitted for binding, kept so the result handler can write it to the user bean
	 * after a successful bind.
	 */
	private String phone;
	
	public YJBindPhoneDialog(Context ctx) {
		super(ctx);
		// Back and outside taps cannot close the dialog, so the left button is the way out.
		setCancelable(false);
	}

	//检查手机号码
	private boolean checkPhone(String phone) {
		// An empty number and a number that StringUtils.isPhone rejects each show their own toast
		// and return false.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.toastShow(getContext(), "手机号码不能为空");
			return false;
		} else if (!StringUtils.isPhone(phone)) {
			ToastUtils.toastShow(getContext(), "手机号码格式错误");
			return false;
		}
		return true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		//取消验证码倒计时
		if (timer != null) {
			// Stops the countdown on every dismissal, so no tick updates the button of a closed
			// dialog.
			timer.cancel();
		}
	}
	
	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_view_bindphone");
	}

	@Override
	public void notifyDataChanged(int type, Object data) {
		super.notifyDataChanged(type, data);
		// A null bean is tolerated: each case checks it before reading the code.
		BaseBean bean = (BaseBean) data;
		switch (type) {
		case 221:
			//发送验证码回调
			if (bean != null && bean.getCode() == 200) {
				btnCode.setEnabled(false);
				// The button stays disabled until onFinish runs or a bind succeeds.
				timer.start();
			}
			break;
		case 202:
			if (bean != null && bean.getCode() == 200) {
				// Only a non-empty stored number is copied to the user bean.
				if (!TextUtils.isEmpty(phone)) {
					YLManager.getInstance().getUserBean().setMobile(phone);
				}
				// The countdown is reset so the button is usable again if the dialog is reopened.
				timer.cancel();
				btnCode.setEnabled(true);
				btnCode.setText(loadString("yj_get_verification_code_text"));
				Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
				dismiss();
				
			} else if (bean != null && bean.getCode() != 200) {
				// A non-200 reply shows the server's message, and a null bean falls through to a
				// generic failure toast.
				Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "绑定失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) { //返回按钮
			// The user centre is reopened before this dialog closes.
			YLManager.getInstance().openUsercenter();
			timer.cancel(); //取消验证码倒计时
			dismiss();
		} else if (v == btnCode) { //获取验证码

			String phoneNumber = et_phone.getText().toString().trim();
			if (!checkPhone(phoneNumber)) {
				return;
			}
			
			SystemPresent present = new SystemPresent(getActivity());
			present.setActionContainer(this);
			//获取验证码
			present.getVerification(221, DriveEnum.MOBILE, VerifyEnum.BIND_PHONe, phoneNumber);
		} else if (v == btn_bind_phone) {
			// Saved in the field before validation, because the type-202 handler reads it later.
			phone = et_phone.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			//检查手机号码
			if (!checkPhone(phone)) {
				return;
			} else if (TextUtils.isEmpty(code)) { //检查验证码
				ToastUtils.toastShow(getContext(), "验证码不能为空");
				return;
			}
			
			UserCenterPresent present = new UserCenterPresent(getActivity());
			present.setActionContainer(this);
			present.bindPhone(phone, code);
		}
	}

	@Override
	protected void setupView(View v) {
		setTitleText(loadString("yj_personal_center_bindphone"));
		
		TextView tv_userAccount = (TextView) v.findViewById(loadId("gr_bindphone_tv_account_dialog"));
		btnCode = (TextView) v.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
		et_phone = (EditText) v.findViewById(loadId("gr_bind_phone_dialog"));
		et_code = (EditText) v.findViewById(loadId("gr_code_bindphone_dialog"));
		btn_bind_phone = (Button) v.findViewById(loadId("gr_btn_bind_phone_dialog"));
		
		// The back button is looked up through the base class id, hence the null check before
		// wiring it.
		btnBack = v.findViewById(getLeftButtonId());
		
		//填充用户账号
		tv_userAccount.setText(YLManager.getInstance().getUserBean().getUsername());
		
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		btnCode.setOnClickListener(this);
		btn_bind_phone.setOnClickListener(this);
		showLogo(!isHideLogo());
		applyDialogCompat();
	}


}
