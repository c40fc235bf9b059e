/*
 * Builds a loading indicator from a layout inflated by name through ResLoader: an optional sized
 * background, an optional icon spinning around its centre, and a message line. Resource ids of
 * zero or less skip the background and icon, and an empty or null message leaves the text unset.
 * setMessage changes the text afterwards, and CustProgressDialog.dismiss calls clear.
 */
package com.fenmevel.core.dialog.progress;

import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.utils.Utils;

/**
 *  正在加载中动画
 */
public class ProgressDialogView extends LinearLayout {

    /**
     * Background box size in dp, converted to pixels with Utils.dip2px only when a background
     * resource is given.
     */
    private static final int BACKGROUND_WIDTH = 255;
    private static final int BACKGROUND_HEIGHT = 80;

    private AnimatorSet animatorSet;
    private TextView tvMsg;

    public ProgressDialogView(Context context, AttributeSet attr){
        // Passes zero ids and a null message, so only the inflated layout, the text colour and the
        // spinning icon apply.
        this(context, attr, 0, 0, null);
    }

    public ProgressDialogView(Context context, int resBgId, int resIconId, String message){
        this(context, null, resBgId, resIconId, message);
    }

    public ProgressDialogView(Context context, AttributeSet attr, int resBgId, int resIconId, String message){
        super(context,attr);
        LayoutInflater.from(context).inflate(ResLoader.get(context).layout("yj_view_progress"), this);
        LinearLayout layoutProgress = (LinearLayout) findViewById(ResLoader.get(context).id("yj_layout_progress"));
        ImageView ivIcon = (ImageView) findViewById(ResLoader.get(context).id("yj_iv_progress_icon"));
        tvMsg = (TextView) findViewById(ResLoader.get(context).id("yj_tv_progress_msg"));
        // The text colour comes from a colour resource looked up by name and is applied before any
        // message is set.
        tvMsg.setTextColor(context.getResources().getColor(ResLoader.get(context).color("yj_default_text_color")));

        if (resBgId > 0){
            //设置背景
            layoutProgress.setBackgroundResource(resBgId);
            //设置背景大小
            LayoutParams params = (LayoutParams) layoutProgress.getLayoutParams();
            int[] backgroundSize = {Utils.dip2px(context, BACKGROUND_WIDTH), Utils.dip2px(context, BACKGROUND_HEIGHT)};
            if (backgroundSize.length < 2){
                backgroundSize = new int[]{LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT};
            }
            params.width = backgroundSize[0];
            params.height = backgroundSize[1];
            layoutProgress.setLayoutParams(params);
        }

        if (resIconId > 0){
            //设置icon
            ivIcon.setImageResource(resIconId);
        }

        // The icon rotates about half its own width and height, one full turn per 2000 ms at
        // constant speed, repeating without end. setFillAfter keeps the last frame's transform if
        // the animation stops.
        Animation animation = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        ivIcon.startAnimation(animation);
        if (!TextUtils.isEmpty(message)){
            setMessage(message);
        }
    }

    /**
     * Ends animatorSet when that field is non-null. The icon's spin is a view Animation started in
     * the constructor and is not held in that field.
     */
    public void clear(){
        if (animatorSet != null){
            animatorSet.end();
        }
    }

    public void setMessage(String msg){
        if (tvMsg != null){
            // A null msg shows as empty text, since TextView treats null as an empty string.
            tvMsg.setText(msg);
        }
    }
}
