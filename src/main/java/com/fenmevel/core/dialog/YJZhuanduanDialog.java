/*
 * Shows a dialog that drives a shared YJDownloadApk singleton through download, pause, install and
 * launch, and mirrors that state on one button and a progress bar. One constructor hands the
 * singleton a URL through initDown. setupView then binds the views, registers a
 * DownProcessListener whose callbacks update them, and schedules a delayed refresh of progress and
 * label. Clicks re-read the singleton's status before acting, and closing detaches the listener.
 * When the dialog regains focus after an install jump, it checks whether the package is now
 * installed and, if so, switches to the launch state.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.listener.DialogClickListener;
import com.fenmevel.core.listener.DownProcessListener;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YJDownloadApk;
import com.fenmevel.core.view.weidgets.UpdateProgressBar;

public class YJZhuanduanDialog extends YJBaseDialog implements View.OnClickListener{
    /**
     * Host activity. Both constructors cast the Context to Activity, so a non-Activity context
     * throws ClassCastException. It is used to post view updates to the UI thread and to check
     * installed packages.
     */
    private Activity activity;

    private Button negativeButton;

    private ImageView closeIv;

    private UpdateProgressBar progressBar;

    private TextView downProgressTv;

    private DialogClickListener clickListener;

    private TextView startDownTv;

    /**
     * Last status read from the singleton. initStatus and onClick overwrite it before using it, so
     * it does not hold state between calls.
     */
    private int status;

    private TextView content2;

    public YJZhuanduanDialog(Context context) {
        super(context);
        this.activity = (Activity)context;
    }

    public YJZhuanduanDialog(Context context, String url) {
        super(context);
        this.activity = (Activity)context;

        // Passes the URL to the shared downloader before any view exists. The views are bound
        // later, in setupView.
        YJDownloadApk.getInstance().initDown(context, url);
    }

    /**
     * Sets a status-specific button label for four of the singleton's states; any other status,
     * such as DOWN_START, leaves the current label unchanged. negativeButton must already be bound
     * by setupView.
     */
    private void initStatus() {
        status = YJDownloadApk.getInstance().getStatus();
        if (status == YJDownloadApk.DOWN_PAUSE) {
            negativeButton.setText("\u7ee7\u7eed\u4e0b\u8f7d");
        } else if (status == YJDownloadApk.DOWN_FINISH) {
            negativeButton.setText("\u5b89\u88c5");
        } else if (status == YJDownloadApk.DOWN_INSTALL) {
            negativeButton.setText("\u6253\u5f00\u6e38\u620f");
        } else if (status == YJDownloadApk.DOWN_ING) {
            negativeButton.setText("\u6682\u505c\u4e0b\u8f7d");
        }
    }

    private void setContent2() {
        String content = "\uff08\u4f7f\u7528\u65b0\u7248\u6e38\u620f\u5ba2\u6237\u7aef\u767b\u5f55\u6e38\u620f\u53ef\u9886\u53d6\u8c6a\u534e\u5927\u793c\u5305\uff0c\u9886\u53d6\u65b9\u5f0f\uff1a\u70b9\u51fb\u6700\u65b0\u5ba2\u6237\u7aef\u60ac\u6d6e\u56fe\u6807\u2192\u793c\u5305\u2192\u9886\u53d6\u2192\u5151\u6362\uff09";
        SpannableStringBuilder spanText = new SpannableStringBuilder(content);
        // Colours the characters at indices 17 to 21 red-orange, because the end index 22 is
        // exclusive. If the text changes, these offsets must be rechecked; offsets past the text
        // length make setSpan throw.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e02b19")), 17 ,22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setText(spanText);
    }


    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_zhuanduan_dialog");
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Width is a fraction of the shorter screen side and height wraps the content. A 1920x1080
        // landscape screen gives 1080*0.9 = 972 px; a 1080x1920 portrait screen gives 1080*0.85 =
        // 918 px.
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params;
        int realWidth;
        if (width > height) {
            realWidth = (int) (height * 0.9f);
            params = new RelativeLayout.LayoutParams(realWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            realWidth = (int) (width * 0.85f);
            params = new RelativeLayout.LayoutParams(realWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Status is re-read on every click because downloader callbacks and install checks change
        // it outside this dialog.
        status = YJDownloadApk.getInstance().getStatus();
       if (v == negativeButton) {
           if (status == YJDownloadApk.DOWN_INSTALL) {
               //启动游戏
               YJDownloadApk.getInstance().launchApk();
           } else if (status == YJDownloadApk.DOWN_FINISH) {
               //继续安装
               YJDownloadApk.getInstance().checkInstall();
           } else if (status == YJDownloadApk.DOWN_ING) {
               // The isDownload flag stops a double toggle: pausing happens only while it is true
               // and resuming only while it is false. Each branch flips the flag before changing
               // the status or starting the download.
               if (YJDownloadApk.getInstance().isDownload()) {
                   YJDownloadApk.getInstance().setDownload(false);
                   negativeButton.setText("\u7ee7\u7eed\u4e0b\u8f7d");
                   YJDownloadApk.getInstance().setCurrentStatus(YJDownloadApk.DOWN_PAUSE);
               }
           } else if (status == YJDownloadApk.DOWN_PAUSE || status == YJDownloadApk.DOWN_START) {
               if (!YJDownloadApk.getInstance().isDownload()) {
                   YJDownloadApk.getInstance().setDownload(true);
                   negativeButton.setText("\u6682\u505c\u4e0b\u8f7d");
                   YJDownloadApk.getInstance().startDown();
               }
           }

           // The listener is notified after every button click, including clicks where no status
           // branch matched.
           if (clickListener != null) {
               clickListener.onRightButtonClick(negativeButton, this);
           }
       } else if (v == closeIv) {
          // Removing the process listener keeps later downloader callbacks away from this
          // dismissed dialog's views. isDownload is cleared too, the same flag the pause branch
          // clears.
          dismiss();
          YJDownloadApk.getInstance().setDownload(false);
          YJDownloadApk.getInstance().setProcessListener(null);
       }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The jump-install flag is consumed once: it is reset before the package check, so
            // later focus gains skip the check.
            if (YJDownloadApk.getInstance().isJumpInstall()) {
                YJDownloadApk.getInstance().setJumpInstall(false);
                String packageName = YJDownloadApk.getInstance().getUpdatePackageName();
                boolean isInstall = Utils.isInstallPackageName2(activity, packageName);
                if (isInstall) {
                    // Posting through runOnUiThread keeps the status and label change on the main
                    // thread; if this already runs there, the Runnable executes at once.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YJDownloadApk.getInstance().setCurrentStatus(YJDownloadApk.DOWN_INSTALL);
                            negativeButton.setText("\u6253\u5f00\u6e38\u620f");
                        }
                    });

                }
            }
        }
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void setupView(View content) {
        // Back presses and outside touches are disabled, so the user can leave only through
        // closeIv, and that is hidden when getIsForce() returns 1.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        negativeButton = (Button) content.findViewById(loadId("yj_zhuanduan_dialog_negative_btn"));
        closeIv = (ImageView) content.findViewById(loadId("yj_zhuanduan_dialog_close"));
        progressBar = (UpdateProgressBar) content.findViewById(loadId("yj_zhuanduan_dialog_progress"));
        startDownTv = (TextView) content.findViewById(loadId("yj_zhuanduan_dialog_down_tips"));
        downProgressTv = (TextView) content.findViewById(loadId("yj_zhuanduan_dialog_size"));
        content2 = (TextView) content.findViewById(loadId("yj_zhuanduan_dialog_message2"));
        setContent2();
        processLayout = (RelativeLayout) content.findViewById(loadId("yj_zhuanduan_dialog_progress_view"));

        negativeButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        if (YJDownloadApk.getInstance().getIsForce() == 1) {
            closeIv.setVisibility(View.GONE);
        }
        

        // The Handler is bound to the calling thread's looper. After 1000 ms it pushes the
        // singleton's current totals into the progress views and sets the label, so a dialog
        // opened mid-download shows the progress already made.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化更新下载进度
                updateProcess(YJDownloadApk.getInstance().getTotalSize(), YJDownloadApk.getInstance().getProcessValue());
                initStatus();
            }
        }, 1000);

        // Replaces any listener previously set on the singleton. Status callbacks are posted
        // through runOnUiThread, and updateProcess posts its own view changes.
        YJDownloadApk.getInstance().setProcessListener(new DownProcessListener() {
            @Override
            public void process(long totalSize, long processValue) {
                updateProcess(totalSize, processValue);
            }

            @Override
            public void status(final int status) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == YJDownloadApk.DOWN_PAUSE) {
                            YJDownloadApk.getInstance().setDownload(false);
                            negativeButton.setText("\u7ee7\u7eed\u4e0b\u8f7d");
                        } else if (status == YJDownloadApk.BTN_DISABLE) {
                            negativeButton.setClickable(false);
                        } else if (status == YJDownloadApk.BTN_ABLE) {
                            negativeButton.setClickable(true);
                        } else if (status == YJDownloadApk.DOWN_FINISH) {
                            negativeButton.setText("\u5b89\u88c5");
                        }
                    }
                });
            }
        });

    }

    private RelativeLayout processLayout;

    /**
     * Turns byte counts into a percentage and whole-megabyte text. Nothing is shown when totalSize
     * is zero or negative, or when processValue exceeds totalSize.
     */
    public void updateProcess(final long totalSize, final long processValue) {
        if (totalSize <= 0) {
            return;
        }

        // Integer division by one percent of the total: totalSize 52428800 and processValue
        // 26214400 give 26214400 / 524288 = 50.
        final int progress = (int) (processValue / (totalSize / 100));

        if (processValue <= totalSize) {
            // Both values are truncated to whole megabytes, so the same example reads 25MB/50MB
            // and anything under 1 MB shows as 0MB.
            final String progressValue = (int) (processValue / 1024 / 1024) +  "MB" + "/" + (int) (totalSize / 1024 / 1024) + "MB";

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downProgressTv.setText(progressValue);
                    progressBar.setProgress(progress);
                }
            });

        }

    }

}
