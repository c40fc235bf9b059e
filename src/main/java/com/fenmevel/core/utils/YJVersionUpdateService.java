package com.fenmevel.core.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenmevel.core.EventParams;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.YJZhuanduanDialog;
import com.fenmevel.core.model.PackageDetailBean;

import java.io.File;

/**
 * The update the server asks for at activation (force_update.status != 0). The listener is called
 * once the update flow ends, whatever its outcome, and init then goes on.
 */
public class YJVersionUpdateService {
    private static final YJVersionUpdateService instance = new YJVersionUpdateService();
    private OnCallbackListener listener;

    private YJVersionUpdateService() {
    }

    public static YJVersionUpdateService getInstance() {
        return instance;
    }

    public YJVersionUpdateService init(Activity activity, OnCallbackListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Status 1: forced update of this game; the package (insurl, saved as insname) downloads at
     * once behind a progress dialog and goes to the installer; the listener gets the download
     * state. Any other status: switch to a new client; YJZhuanduanDialog offers download, install
     * and open, and the listener gets the status when it is closed.
     */
    public void showUpdate(final Activity activity, final PackageDetailBean.ForceUpdate update) {
        YLManager.getInstance().onEvent(EventParams.FORCE_UPDATE_START);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (update.getStatus() == 1) {
                    YJDownloadManager manager = new YJDownloadManager(activity, new YJDownloadManager.OnDownloadCompletedListener() {
                        @Override
                        public void onCompleted(int downloadState, String path) {
                            // Also installs a package already there that the user chose to keep.
                            File apk = new File(path);
                            if (downloadState != YJDownloadManager.STATUS_FAILED && apk.exists()) {
                                CommonUtils.install(apk, activity);
                            }
                            callback(downloadState);
                        }
                    });
                    manager.setShowProgress(true);
                    manager.startDownload(update.getInsurl(), update.getInsname());
                } else {
                    YJDownloadApk.getInstance().setIsTransfer(1);
                    YJDownloadApk.getInstance().setIsForce(0);
                    YJZhuanduanDialog dialog = new YJZhuanduanDialog(activity, update.getInsurl());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            callback(update.getStatus());
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void callback(int code) {
        OnCallbackListener l = listener;
        listener = null;
        if (l != null) {
            l.callback(code);
        }
    }

    public interface OnCallbackListener {
        void callback(int code);
    }
}
