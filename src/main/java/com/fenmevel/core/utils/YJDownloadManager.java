/*
 * Wraps the system DownloadManager to save a file in the app's external Downloads folder, with an
 * optional progress dialog and listener callbacks. The constructor clears dialog state and
 * registers a broadcast receiver for download completion. startDownload offers to download again
 * when the file already exists; download then removes any earlier job, registers a content
 * observer on the downloads provider and enqueues the request. Each provider change queries the
 * bytes done, converts them to a percentage and posts it to the handler, which updates the
 * listener and the dialog. The completion broadcast for the matching id unregisters both callbacks
 * and reports the last queried status together with the path.
 */
package com.fenmevel.core.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.EventParams;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ResLoader;

public class YJDownloadManager {

    /**
     * This download is visible but only shows in the notifications while it's
     * in progress.
     */
    public static final int VISIBILITY_VISIBLE = 0;
    /**
     * This download shows in the notifications while it's in progress and
     * after completion.
     */
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    /**
     * This download doesn't show in the UI.
     */
    public static final int VISIBILITY_HIDDEN = 2;
    /**
     * This value is returned when the download has not yet started.
     */
    public static final int STATUS_UNSTART = 0x0000001;
    /**
     * This download has successfully completed.
     */
    public static final int STATUS_SUCCESSFUL = 0x0000008;
    /**
     * This download has failed.
     */
    public static final int STATUS_FAILED = 0x0000010;
    /**
     * Bound to the looper of the thread that builds this object. The content observer dispatches
     * through it, so progress queries and UI updates run on that thread; arg1 carries the
     * percentage and obj carries the size text from updateProgress.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The listener is updated before the dialog check, so it gets progress even when no
            // dialog is shown.
            if (isProgressListener()) {
                ((DownloadProgressListener) downloadListener).onProgressUpdate(msg.arg1);
            }

            // These views are null until showProgressDialog runs and again after reset.
            if (mDownloadDialog == null || progressBar == null || tvProgressPercent == null || tvProgress == null) {
                return;
            }
            String versionName = (String) msg.obj;
            int progress = msg.arg1;
            progressBar.setProgress(progress);
            tvProgressPercent.setText(progress + "%");
            tvProgress.setText("新版本" + versionName);
            // At 100% the dialog is dismissed through reset, and any later messages reach only the
            // listener.
            if (progress == 100) {
                YLManager.getInstance().onEvent(EventParams.FORCE_UPDATE_FINISH);
                reset();
            }
        }

    };
    private ContextWrapper mContext;
    private String apkFileName;
    private DownloadManager mDownloadManager;
    /**
     * A value of 0 means nothing has been enqueued yet, so cancelDownload skips removal.
     */
    private long downloadId;
    private int notificationVisibility = VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    /**
     * 下载状态
     */
    private int downloadState = STATUS_UNSTART;
    /**
     * May also be a DownloadProgressListener, which then receives start and progress calls as
     * well.
     */
    private OnDownloadCompletedListener downloadListener = null;
    // 是否显示进度对话框
    private boolean isShowProgress = false;
    private ProgressBar progressBar;
    private Dialog mDownloadDialog;
    private TextView tvProgress;
    private TextView tvProgressPercent;
    private DownLoadContentObserver mDownLoadContentObserver;

    public YJDownloadManager(ContextWrapper context) {
        this(context, null);
    }

    /**
     * The receiver is registered at once, so each instance listens for completion from
     * construction onward.
     */
    public YJDownloadManager(ContextWrapper context, OnDownloadCompletedListener downloadListener) {
        this.mContext = context;
        this.setOnDownloadCompletedListener(downloadListener);
        init();
    }

    /**
     * 移除之前存在的下载信息
     */
    private void cancelDownload() {
        // Removes the previous job and its observer; reset also dismisses any open dialog.
        if (downloadId != 0) {
            DownloadManager manager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                mContext.getContentResolver().unregisterContentObserver(mDownLoadContentObserver);
                manager.remove(downloadId);
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始下载
     *
     * @param downloadUrl
     * @param title       文件名
     */
    private void download(String downloadUrl, String title) {
        if (isProgressListener()) {
            ((DownloadProgressListener) downloadListener).onPreStart();
        }
        // 移除之前存在的下载信息
        cancelDownload();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(title);  //设置标题
        request.setDescription("下载完后请点击打开");
        // 设置下载文件保存的路径和文件名
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, title);
        // 是否允许漫游
        request.setAllowedOverRoaming(false);
        // 设置状态栏通知是否可见
        request.setNotificationVisibility(notificationVisibility);

        // The observer is given the handler, so onChange runs on the handler's thread.
        mDownLoadContentObserver = new DownLoadContentObserver(handler);
        // Passing true also delivers changes to descendant URIs, such as individual download rows.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownLoadContentObserver);
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id filters both the progress queries and the completion broadcast.
        downloadId = mDownloadManager.enqueue(request);
        //显示进度条对话框
        if (isShowProgress) {
            showProgressDialog();
        }
    }

    /**
     * The path checked for an existing file and reported to listeners is this helper's folder
     * followed by the file name.
     */
    private String getDownloadPath(String filename) {
        return FileUtils.getExternalDownloadPath(mContext) + filename;
    }

    private void init() {
        reset();
        registerReceiver();
    }

    private boolean isProgressListener() {
        if (downloadListener != null && downloadListener instanceof DownloadProgressListener) {
            return true;
        } else {
            return false;
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // 下载完成的广播
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // When the id extra is missing this falls back to -1.
                    long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // 如果需要处理多个下载，可以在此使用Map(downloadId, xxx)来处理
                    if (downloadId == completeId) {
                        mContext.getContentResolver().unregisterContentObserver(mDownLoadContentObserver);
                        // The receiver unregisters itself, so this instance handles one matching
                        // completion and then gets no further broadcasts.
                        mContext.unregisterReceiver(this);
                        if (downloadListener != null) {
                            // downloadState holds the status from the last progress query, or
                            // STATUS_UNSTART if no change was ever observed.
                            downloadListener.onCompleted(downloadState, getDownloadPath(apkFileName));
                        }
                    }
                }
            }
        };
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void reset() {
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
        mDownloadDialog = null;
        progressBar = null;
        tvProgress = null;
        tvProgressPercent = null;
    }

    /**
     * Progress reaches the handler through a message rather than touching views from the caller
     * directly.
     */
    private void sendMessage(int downloadedSize, String attachedData) {
        Message m = new Message();
        m.obj = attachedData;
        m.arg1 = downloadedSize;
        handler.sendMessage(m);
    }

    private void showDialog(int titleId,
                            int msgId, int okTxtId, DialogInterface.OnClickListener okListener,
                            int cancelTxtId, DialogInterface.OnClickListener cancelListener) {
        // Every text argument is a resource id resolved through ResLoader.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setNegativeButton(cancelTxtId, cancelListener);
        builder.setPositiveButton(okTxtId, okListener);
        builder.show();
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // The dialog and its views are built once and reused until reset clears them.
        if (mDownloadDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(ResLoader.get(mContext).layout("yj_version_update"), null);
            int tintColor = Color.parseColor("#1a73e8");
            progressBar = (ProgressBar) v.findViewById(ResLoader.get(mContext).id("gr_version_update"));
            progressBar.setMax(100);
            LayerDrawable progressLayerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            // Only the third layer of the progress drawable is tinted blue.
            Drawable progressDrawable = progressLayerDrawable.getDrawable(2);
            progressDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressLayerDrawable);
            tvProgress = (TextView) v.findViewById(ResLoader.get(mContext).id("gr_progress_tip"));
            tvProgressPercent = (TextView) v.findViewById(ResLoader.get(mContext).id("yj_progress_percent"));
            builder.setView(v);
            mDownloadDialog = builder.create();
        }
        mDownloadDialog.show();
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Worked example: 2,500,000 of 10,000,000 bytes gives a float ratio of 0.25, so
        // floor(25.0) produces 25.
        long totalBytes = 0;
        long downloadBytes = 0;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        // If the job was removed the cursor is empty, the byte counts stay 0 and the progress sent
        // is 0.
        if (cursor != null && cursor.moveToFirst()) {
            int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            totalBytes = cursor.getLong(totalIndex);
            downloadBytes = cursor.getLong(downloadIndex);
            downloadState = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        if (cursor != null) {
            cursor.close();
        }
        int progress = 0;
        // This guard skips division while the total is still unknown (0 or -1).
        if (totalBytes > 0) {
            progress = (int) Math.floor(100 * ((float) downloadBytes / totalBytes));
        }
        sendMessage(progress, CommonUtils.byte2MemorySize(downloadBytes) + "/" + CommonUtils.byte2MemorySize(totalBytes));
    }


    /**
     * Notification Visible
     *
     * @param level
     */
    public void setNotificationVisibility(int level) {
        // Read when a request is built, so the value must be set before startDownload.
        this.notificationVisibility = level;
    }

    /**
     * 下载完成接口
     *
     * @param downloadListener
     */
    public void setOnDownloadCompletedListener(OnDownloadCompletedListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 显示进度条
     */
    public void setShowProgress(boolean isShowProgress) {
        // Checked inside download, so it must be set before startDownload to take effect.
        this.isShowProgress = isShowProgress;
    }

    /**
     * 开启下载
     *
     * @param downloadUrl
     * @param filename
     */
    public void startDownload(final String downloadUrl, String filename) {
        if (TextUtils.isEmpty(filename)) {
            // A missing name becomes the current time in seconds.
            filename = String.valueOf(System.currentTimeMillis() / 1000);
        }
        apkFileName = filename;
        LogUtil.d("downloadpath:" + getDownloadPath(filename));
        // 判断文件是否存在
        if (FileUtils.isExists(getDownloadPath(filename))) {
            // Yes deletes the existing file and downloads again; No reports STATUS_UNSTART with
            // the existing path.
            showDialog(
                    ResLoader.get(mContext).string("yj_download_update_text"), ResLoader.get(mContext).string("yj_redownload_msg_text"),
                    ResLoader.get(mContext).string("yj_yes_text"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This reads the apkFileName field, which matches the local filename
                            // unless startDownload runs again before the click.
                            FileUtils.delFile(getDownloadPath(apkFileName));
                            download(downloadUrl, apkFileName);
                        }

                    },
                    ResLoader.get(mContext).string("yj_no_text"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (downloadListener != null) {
                                downloadListener.onCompleted(STATUS_UNSTART, getDownloadPath(apkFileName));
                            }
                        }

                    });
        } else {
            download(downloadUrl, apkFileName);
        }
    }

    public interface OnDownloadCompletedListener {
        public void onCompleted(int downloadState, String path);
    }

    /**
     * Extends the completion callback so a single listener object receives start, progress and
     * completion.
     */
    public interface DownloadProgressListener extends OnDownloadCompletedListener {

        void onPreStart();

        void onProgressUpdate(int progress);
    }

    private class DownLoadContentObserver extends ContentObserver {
        public DownLoadContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any change under the downloads provider triggers a fresh query for this download id.
            updateProgress();
        }
    }

}
