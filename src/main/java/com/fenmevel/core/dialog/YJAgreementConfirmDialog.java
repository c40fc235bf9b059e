/*
 * Forces a two-way choice about the agreement. One button ends the whole app process and the other
 * only dismisses the dialog. The dialog is non-cancelable, outside touches are disabled and the
 * base class ignores back presses, so these two buttons are the only way out.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenmevel.core.common.ResLoader;

public class YJAgreementConfirmDialog extends YJBaseDialog implements View.OnClickListener {

    private Button cancelBtn;
    private Button notCancelBtn;

    public YJAgreementConfirmDialog(Context context) {
        super(context, ResLoader.get(context).style("yj_common_dialog"));
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_agreement_confirm_layout");
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if (width > height) {
            // In landscape the width is 90% of the display height, for example 972 px when the
            // height is 1080. Portrait uses 85% of the width. The height always wraps the content.
            return new RelativeLayout.LayoutParams((int) (height * 0.9f),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            return new RelativeLayout.LayoutParams((int) (width * 0.85f),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == this.cancelBtn) {
            try{
                // Killing its own process normally ends execution here, so System.exit runs only
                // if killProcess returns.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == this.notCancelBtn) {
            dismiss();
        }
    }

    @Override
    protected void setupView(View contentView) {
        setCancelable(false);
        cancelBtn = (Button) contentView.findViewById(loadId("yj_agreement_cancel"));
        notCancelBtn = (Button)contentView.findViewById(loadId("yj_agreement_not_cancel"));
        cancelBtn.setOnClickListener(this);
        notCancelBtn.setOnClickListener(this);
    }
}
