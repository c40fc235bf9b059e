/*
 * Resets a forgotten password through an SMS code. The code button checks the number and asks
 * SystemPresent for a code under request type 209. The confirm button checks the number, a 6 to 18
 * character password and a non-empty code, then calls findPasswordByVerify. Results come back
 * through notifyDataChanged. A 200 reply to 209 starts a 60-second resend countdown. A 200 reply
 * to 210 calls closeWithParent and shows the login dialog. Back also leads to the login dialog,
 * and every dismissal stops the countdown.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJFindPasswordDialog extends YJBaseDialog implements View.OnClickListener{

	private EditText etPhone, etPassword, etCode;
	private TextView btnCode;
	private Button btnConfirm;
	private View viewCustomer, btnBack;
	
	//验证码时间
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left, e.g. 30200 ms left shows 30.
			btnCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button works again with its original label.
			btnCode.setEnabled(true);
			btnCode.setText(loadString("yj_get_verification_code_text"));
		}
	};
	
	public YJFindPasswordDialog(Context ctx) {
		super(ctx);
	}

	//检查密码格式
	private boolean checkPassword(String password) {
		//密码不能为空
		if (TextUtils.isEmpty(password)) {
			ToastUtils.toastShow(getContext(), "密码不能为空");
			return false;
		}
		//检查密码格式
		if (password.length() < 6 || password.length() > 18) {
			ToastUtils.toastShow(getContext(), "密码格式错误");
			return false;
		}
		return true;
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
		if (timer != null) {
			// Stops the countdown on every dismissal so no tick reaches a closed dialog.
			timer.cancel();
		}
	}
	
	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_view_findpwd");
	}

	@Override
	public void notifyDataChanged(int type, Object data) {
		// A null bean is tolerated: each case checks it before reading the code.
		BaseBean baseBean = (BaseBean) data;
		switch (type) {
		//发送短信成功
		case 209:
			if (baseBean != null && baseBean.getCode() == 200) {
				// The countdown only starts when the response code is 200; the button stays disabled
				// until it finishes or the password is changed.
				btnCode.setEnabled(false);
				timer.start();
			}
			break;
		//修改密码成功 
		case 210:
			// A null or non-200 reply to 210 leaves the dialog open with no message.
			if (baseBean != null && baseBean.getCode() == 200) {
				timer.cancel();//取消验证码
				btnCode.setEnabled(true);
				btnCode.setText(loadString("yj_get_verification_code_text"));
				// After a reset, this dialog and its parent close, and the user goes back to
				// login.
				closeWithParent();
				YJLoginDialog.getInstance(getActivity()).show();//登录
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == viewCustomer) { //客服
			showCustomerDialog();
		} else if (v == btnBack) { //返回
			// Back hands control to the login dialog instance instead of simply closing.
			dismiss();
			YJLoginDialog.getInstance(getActivity()).show();
		} else if (v == btnCode) { //发送短信
			
			String phoneNumber = etPhone.getText().toString().trim();
			//检查手机号码
			if (!checkPhone(phoneNumber)) {
				return;
			}
			
			SystemPresent present = new SystemPresent(getActivity());
			present.setActionContainer(this);
			//获取验证码
			present.getVerification(209, DriveEnum.MOBILE, VerifyEnum.FORGET_PASSWOR, phoneNumber);
		} else if (v == btnConfirm) { //修改密码

			String phone = etPhone.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			String code = etCode.getText().toString().trim();
			//检查手机号码
			if (!checkPhone(phone)) {
				return;
			//检查密码
			} else if (!checkPassword(password)) {
				return;
			} else if (TextUtils.isEmpty(code)) { //检查验证码
				ToastUtils.toastShow(getContext(), "验证码不能为空");
				return;
			}
			
			SystemPresent present = new SystemPresent(getActivity());
			present.setActionContainer(this);
			present.findPasswordByVerify(phone, password, code);
		}
		
	}

	@Override
	protected void setupView(View v) {
		setTitleText(loadString("yj_title_find_pwd_text"));
		
		etPhone = (EditText) v.findViewById(loadId("gr_forgetpwd_phone_dialog"));//手机号码
		etCode = (EditText) v.findViewById(loadId("gr_code_forgetpwd_dialog")); //验证码
		etPassword = (EditText) v.findViewById(loadId("gr_forgetpwd_password_dialog")); //密码
		
		btnBack = v.findViewById(getLeftButtonId());
		btnCode = (TextView) v.findViewById(loadId("gr_getcode_forgetpwd_dialog"));//发送短信
		btnConfirm = (Button) v.findViewById(loadId("gr_account_forgetpwd_log_dialog"));
		
		// The left button may be missing from the layout, hence the null check.
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		
		btnCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		showLogo(!isHideLogo());//Logo
		applyDialogCompat();
	}
	
}
