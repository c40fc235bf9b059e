/*
 * Shows a non-cancelable message dialog whose single button gets its label and its action from an
 * integer code passed at construction. The base dialog inflates the layout and then calls
 * setupView, which fills in the message and labels the button. onClick later reads the same code
 * to decide whether to switch accounts before dismissing.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.common.ResLoader;

public class MYAntiDialog extends YJBaseDialog implements View.OnClickListener {
    private int code = 0;
    private String msg;
    private TextView sureTV;

    public MYAntiDialog(Context context, int code, String msg) {
        super(context, ResLoader.get(context).style("yj_common_dialog"));
        this.code = code;
        this.msg = msg;
    }

    @Override
    protected int getContentLayoutId() {
        return this.loadLayout("my_anti_dialog");
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Called from the base constructor. Landscape takes 40% of the width and 85% of the
        // height, and portrait the reverse: a 2400x1080 screen gives 960x918, and a 1080x2400
        // screen gives 918x960.
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width > height ? new RelativeLayout.LayoutParams((int) (width * 0.4F), (int) (height * 0.85F)) : new RelativeLayout.LayoutParams((int) (width * 0.85F), (int) (height * 0.4F));
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public void onClick(View view) {
        if (view == this.sureTV) {
            // dismiss sits inside the try. If switchAccount or the Activity cast throws, the trace
            // is printed and the dialog stays open.
            try {
                if (this.code == 13000) {
                    YLAPI.getInstance().switchAccount((Activity) this.mContext);
                }
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setupView(View contentView) {
        setCancelable(false);
        sureTV = (TextView) contentView.findViewById(loadId("my_anti_dialog_sure"));
        sureTV.setOnClickListener(this);
        ((TextView) contentView.findViewById(loadId("my_anti_text"))).setText(msg);
        // Codes other than 1, 13000 and 13001 keep the button text defined in the layout.
        if (code == 1) {
            sureTV.setText("开始游戏");
        } else if (code == 13000) {
            sureTV.setText("退出登录");
        } else if (code == 13001) {
            sureTV.setText("关闭");
        }
    }
}
