/*
 * Real-name verification dialog that shows name and ID-card fields, prefilled and locked when the
 * user bean already carries auth data. On confirm, it checks the input locally and then hands it
 * to LoginPresent.realName, with this fragment as the action container. notifyDataChanged,
 * whatever code it receives, records FCM_SUCCESS and dismisses. Arguments from setDialogArguments
 * decide whether the dialog can be cancelled and what the back button reports. show() records
 * SHOW_FCM and, unlike the base class, never adds the fragment to ActionContainerSet.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.EventParams;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.ToastUtils;

public class YLFcmDialogFragment extends  YLBaseFragment implements View.OnClickListener {


    private static final String TAG = "YJFcmDialogFragment";
    static final String ARGUMENT_DIALOG_RESIZE = "YJFcmDialogFragment.resize";
    static final String ARGUMENT_CANCELABLE = "YJFcmDialogFragment.cancelable";
    static final String ARGUMENT_BUTTON_POSITION = "YJFcmDialogFragment.buttonPosition";

    private ImageView mBackBtn;
    private Button mConfirmBtn;
    private EditText mRealName;
    private EditText mIdCard;
    private String account;
    private String password;
    private int mode;
    /**
     * When false, the yl_fcm_tip view is hidden. Set it through showTip before the view is
     * created.
     */
    private boolean showTip = true;
    private boolean cancelable;
    /**
     * Also the fallback for KEY_BUTTON in getCloseButton, where -1 picks the left side. onClick
     * compares it with BUTTON_NEGATIVE (-2).
     */
    private int buttonPosition = -1;
    /**
     * Taken from YLManager when the fragment is constructed. setUserBean can replace it before the
     * view is built.
     */
    private UserBean userBean = YLManager.getInstance().getUserBean();

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without any arguments the fields keep their declared values (cancelable false,
            // buttonPosition -1). With a Bundle, a missing cancelable key reads as true.
            cancelable = bundle.getBoolean(ARGUMENT_CANCELABLE, true);
            buttonPosition = bundle.getInt(ARGUMENT_BUTTON_POSITION, -1);
        }
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        initArguments();
        View view = layoutInflater.inflate(loadLayout("yl_fcm"), viewGroup,false);

        setTitleText(view, loadString("yj_title_realname_verify_text"));

        // KEY_BUTTON, when present in the arguments, overrides buttonPosition only for choosing
        // the side. The back-button result in onClick still uses buttonPosition.
        mBackBtn = (ImageView) getCloseButton(view, getArguments(YLBaseFragment.KEY_BUTTON, buttonPosition));
        mRealName = (EditText) view.findViewById(loadId("gr_realname_edit"));
        mIdCard = (EditText) view.findViewById(loadId("gr_idCard"));
        mConfirmBtn = (Button) view.findViewById(loadId("gr_fcm_confirm_btn"));

        if (!showTip) {
            view.findViewById(loadId("yl_fcm_tip")).setVisibility(View.GONE);
        }

        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(this);
        }

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }
        showLogo(view, !isHideLogo());
        applyDialogCompat();
        setDialogCanceledOnTouchOutside(false);
        setDialogCancelable(cancelable);
        updateWindowGravity();


        // Existing auth data turns the dialog into a read-only display: the fields are filled and
        // disabled, and the confirm button is hidden.
        UserBean.Auth auth = userBean.getAuth();
        if (auth != null) {
            mRealName.setText(auth.getRealname());
            mIdCard.setText(auth.getCard());
            mRealName.setEnabled(false);
            mIdCard.setEnabled(false);
            mConfirmBtn.setVisibility(View.GONE);
        }

        // A non-cancelable dialog with no close listener cannot be left by the user: the back
        // button is hidden and the back key is consumed.
        if (!cancelable && getCloseListener() == null) {
            mBackBtn.setVisibility(View.GONE);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        Log.i(TAG, "onCreateView");
        return view;
    }

    public int getPageCode() {
        return 0;
    }

    public void notifyDataChanged(int code, Object data) {
        YLManager.getInstance().onEvent(EventParams.FCM_SUCCESS);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            // buttonId is set before dismiss() so the close listener sees -2. If the caller passed
            // BUTTON_NEGATIVE as the position, closing also reports success for the current user
            // bean.
            buttonId = DialogInterface.BUTTON_NEGATIVE;
            dismiss();
            if (buttonPosition == DialogInterface.BUTTON_NEGATIVE){
				YLManager.getInstance().callBackSuccess(userBean);
            }

        } else if (view == mConfirmBtn) {
            // The checks run in order (empty name, empty ID, length other than 18), and each
            // failure shows a toast and stops. E.g. a 15-character ID passes the first two checks
            // and is rejected by the third.
            buttonId = DialogInterface.BUTTON_POSITIVE;
            String realName = mRealName.getText().toString().trim();
            String idCard = mIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(realName) ) {
               ToastUtils.toastShow(getActivity(), "名字不能为空");
                return;
            }

            if (TextUtils.isEmpty(idCard) ) {
                ToastUtils.toastShow(getActivity(), "身份证号码不能为空");
                return;
            }

            if(idCard.length() != 18) {
				ToastUtils.toastShow(getActivity(), "请输入18位身份证号码");
                return;
            }

             // The presenter reports back to this fragment as its action container.
             LoginPresent present = new LoginPresent(getActivity());
            present.setActionContainer(this);
             present.realName(realName, idCard, userBean);
        }
    }

    public void onStart() {
        super.onStart();
        // A dim amount of 0 leaves the activity behind the dialog undimmed.
        setBackgroundAlpha(0.0F);
        resetWindowSize();
    }

    /**
     * Call this before the view is built, because getContentView reads these values through
     * initArguments. The close button is always set to show.
     */
    public void setDialogArguments(boolean cancelable, int position, boolean isResizeAble) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean(ARGUMENT_CANCELABLE, cancelable);
        arguments.putInt(ARGUMENT_BUTTON_POSITION, position);
        setArguments(arguments);
        setAllowResize(isResizeAble);
        setShowCloseButton(true);
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void show(Activity activity) {
        activity.getFragmentManager().beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
        YLManager.getInstance().onEvent(EventParams.SHOW_FCM);
    }

    public void showTip(boolean show) {
        showTip = show;
    }
}
