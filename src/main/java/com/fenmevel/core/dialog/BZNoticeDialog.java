/*
 * Shows a notice from PackageDetailBean.Notice in a centered dialog, with the title as text and
 * the content as HTML whose links stay clickable and blue. The notice must be set, directly or
 * through the Builder, before setupView runs, because setupView reads it without a null check.
 * Pressing confirm dismisses the dialog when autoDismiss is on, then calls the confirm listener,
 * then ends the process when the notice's nologin value is 1. The same nologin value also hides
 * the checkbox. Toggling the checkbox writes a date string to YLSharePreferences through
 * setNoticeTip.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BZNoticeDialog extends YJBaseDialog{
    private boolean autoDismiss = true;

    private RelativeLayout dialogView;
    private TextView titleTextView;


    protected Context context;
    protected Button confirm;
    private WindowManager.LayoutParams lp;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    private View rootView, loading;
    private TextView contentTextView;
    private AnimationDrawable loadingAnim;

    private InputMethodManager imm;

    private CheckBox tip;
    private PackageDetailBean.Notice notice;

    private int clsBtn = 1;

    public BZNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismiss comes first, so the listener runs with the dialog already closing; with
            // nologin 1, System.exit(0) follows only after the listener has returned.
            if (isAutoDismiss()) {
                dismiss();
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            if(notice != null && notice.getNologin() == 1){
                System.exit(0);
            }
        }
    };



    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Returns the first child placed in the dialog container, or the content text view when the
     * container is empty.
     */
    public View getDialogView() {
        if (dialogView.getChildCount() > 0) {
            return dialogView.getChildAt(0);
        } else {
            return contentTextView;
        }

    }

    @Override
    protected int getTitleId() {
        return loadId("yj_dialog_title");
    }
    public boolean isAutoDismiss() {
        return autoDismiss;
    }


    private DialogInterface.OnCancelListener onDialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (onCancelListener != null) {
                // The cancel callback receives the container's first child, or null when the
                // container has none.
                onCancelListener.onCancel(dialogView.getChildCount() > 0 ? dialogView.getChildAt(0) : null);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("bz_notice_dialog");
    }

    @Override
    protected void setupView(View view) {
        rootView = view;
        // Keeps the soft keyboard hidden while the notice shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        dialogView = (RelativeLayout) findViewById(loadId("yj_dialog_view"));
        titleTextView = (TextView) findViewById(loadId("yj_dialog_title"));
        titleTextView.setText(notice.getTitle());
        contentTextView = (TextView) findViewById(loadId("yj_dialog_content_text"));
        // Newlines become <br> before Html.fromHtml, which would otherwise fold them into spaces;
        // for the text line1\nline2 the result shows on two lines.
        contentTextView.setText(getSpannableStringBuilder(Html.fromHtml(notice.getContent().replaceAll("\n", "<br>"))));
        contentTextView.setVisibility(View.VISIBLE);
        // LinkMovementMethod is what makes the URLSpan ranges respond to taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        confirm = (Button) findViewById(loadId("yj_dialog_sure"));
        confirm.setOnClickListener(confirmListener);
        tip = (CheckBox) findViewById(loadId("bz_notice_tip"));
        tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    // When checked, stores today's date in yyyy_MM_dd form; when unchecked, stores
                    // a fixed older value that cannot equal today's string.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd");
                    YLSharePreferences.setNoticeTip(Utils.getContext(), format.format(new Date()));
                }else{
                    YLSharePreferences.setNoticeTip(Utils.getContext(), "1980_1_1");
                }
            }
        });
        if(notice != null && notice.getNologin() == 1){
            tip.setVisibility(View.GONE);
        }
        super.setOnCancelListener(onDialogCancelListener);
    }

    /**
     * Copies the text, drops every span, then adds back one fresh URLSpan and one opaque blue
     * (0xFF0000FF) color span over each original link range. Links therefore keep their targets
     * and share one look, while other HTML styling such as bold is removed. Non-spannable input
     * comes back as a plain builder.
     */
    private SpannableStringBuilder getSpannableStringBuilder(CharSequence content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (content instanceof Spannable) {
            int length = content.length();
            Spannable spannable = (Spannable) content;
            URLSpan[] urls = spannable.getSpans(0, length, URLSpan.class);
            builder.clearSpans();
            for(URLSpan span : urls){
                URLSpan clickableSpan = new URLSpan(span.getURL());
                builder.setSpan(clickableSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF0000FF);
                builder.setSpan(colorSpan, spannable.getSpanStart(span),  spannable.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;

    }


    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager manager = getActivity().getWindowManager();
        int w = manager.getDefaultDisplay().getWidth();
        int h = manager.getDefaultDisplay().getHeight();
        // Landscape gives a square of 90% of the height, e.g. 1920x1080 yields 972x972; portrait
        // gives 85% of the width by 60% of the height, e.g. 1080x1920 yields 918x1152.
        if (w > h) {
            return new RelativeLayout.LayoutParams((int) (h*0.9f),
                    (int) (h*0.9f));
        } else {
            return new RelativeLayout.LayoutParams((int) (w * 0.85f),
                    (int) (h * 0.6));
        }
    }

    public void setTextColor(int color) {
        if(contentTextView != null)
            contentTextView.setTextColor(color);
    }

    public interface OnCancelListener {
        void onCancel(View view);
    }

    public interface OnConfirmListener{
        void onConfirm();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the focused view still has a window
        // token.
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        super.dismiss();

    }

    @Override
    public void show() {
        super.show();
    }

    public static class Builder{
        private BZNoticeDialog bzNoticeDialog;

        public Builder(Context context){
            // Creates the dialog at once; setNotice must be called before the built dialog is
            // shown.
            this.bzNoticeDialog = new BZNoticeDialog(context);
        }

        public BZNoticeDialog build(){
            return bzNoticeDialog;
        }

        public Builder setNotice(PackageDetailBean.Notice notice){
            bzNoticeDialog.setNotice(notice);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener confirmListener){
            bzNoticeDialog.setOnConfirmListener(confirmListener);
            return this;
        }
    }

    public void setNotice(PackageDetailBean.Notice notice) {
        this.notice = notice;
    }
    public void setClsBtn(int clsBtn) {
        this.clsBtn = clsBtn;
    }
}
