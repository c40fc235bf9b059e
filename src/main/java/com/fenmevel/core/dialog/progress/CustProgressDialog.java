/*
 * Shows an untitled dialog that dims what lies behind it and has a transparent window background.
 * Its content is a ProgressDialogView, created on the first updateView call (at the latest in
 * onCreate); later calls only change the message. dismiss clears the view before closing, and
 * focus gains are not passed on to Dialog.
 */
package com.fenmevel.core.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.utils.LogUtil;

public class CustProgressDialog extends Dialog {

    private static final String TAG = CustProgressDialog.class.getSimpleName();

    private ProgressDialogView progressDialogView;

    private String message;

    public CustProgressDialog(Context context){
        // Theme 0 makes Dialog use its default theme; an empty message leaves the view's text
        // unset.
        this(context, 0, "");
    }


    public CustProgressDialog(Context context, String message) {
        this(context, 0, message);
    }

    public CustProgressDialog(Context context, int theme) {
        this(context, theme, "");
    }

    public CustProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        // requestFeature has to run before setContentView, which is why it is called here and not
        // in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);   //去除标题栏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // This alpha makes the whole dialog window slightly see-through, while FLAG_DIM_BEHIND
        // darkens the content behind it.
        lp.alpha = 0.95f;
        getWindow().setAttributes(lp);

        //窗口背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.message = message;
    }


    @Override
    public void dismiss() {
        if (progressDialogView != null){
            progressDialogView.clear();
        }
        super.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the content view with the constructor's message. If updateView was already called
        // before show, this call only resets the message to the constructor's value.
        updateView(message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 获得焦点时不做任何操作, 只有失去焦点时才交给父类处理
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i(TAG,"onWindowFocusChanged");
        if (hasFocus) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * The first call creates and attaches the view, using two drawables looked up by name through
     * ResLoader. Later calls only change the message, even to an empty one.
     */
    public void updateView(String message){
        if (progressDialogView == null){
            progressDialogView = new ProgressDialogView(getContext(), ResLoader.get(getContext()).drawable("yj_head_bg"),
                    ResLoader.get(getContext()).drawable("yj_progressdialog_icon"), message);
            setContentView(progressDialogView);

        }else{
            progressDialogView.setMessage(message);
        }
    }

}
