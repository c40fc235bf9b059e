/*
 * Downloads an APK from one URL into app-private storage, resumes a partial file with an HTTP
 * Range request, and reports state to a DownProcessListener. initDown must be called first: it
 * creates a single-thread executor, derives the local file and SharedPreferences keys from the
 * URL, then on that thread probes the remote size and reconciles it with the local file and stored
 * lengths. startDown queues the transfer on the same executor, so a transfer queued after initDown
 * runs only after that probe. A finished file is parsed for its package name and then either
 * installed or launched.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenmevel.core.listener.DownProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推荐使用
 * 单例，
 * 通过initDown初始化模块
 * 通过限定当前状态，控制下载
 * 支持断点续传
 */
public class YJDownloadApk {
    /**
     * Eager singleton, so all download state below is shared by every caller.
     */
    private static final YJDownloadApk instance = new YJDownloadApk();

    private YJDownloadApk() {
    }


    /**
     * Flags kept for callers; this class only stores and returns them.
     */
    private int isTransfer = -1;
    private int isForce = -1;
    private boolean isInit = false;
    private Context context;
    private String downUrl;
    private File downFile;
    /**
     * 当前下载状态，1，暂停，2下载中，3下载完成，4安装完成
     */
    public static final int DOWN_PAUSE = 1, DOWN_ING = 2, DOWN_FINISH = 3, DOWN_INSTALL = 4;

    /**
     * Initial status before initialization or any transfer has changed it.
     */
    public static final int DOWN_START = 0;


    /**
     * Button states go through the same listener status callback as the DOWN_* values, so a
     * listener tells them apart by value (0–4 versus 100/101).
     */
    public static final int BTN_DISABLE = 100;
    public static final int BTN_ABLE = 101;
    /*是否点击跳转安装*/
    private boolean isJumpInstall;
    private DownProcessListener processListener;
    /*当前下载状态*/
    private volatile int currentStatus = DOWN_START;
    /*总文件大小*/
    private long totalSize = 0;
    /**
     * Both keys are set in initDown: the total-size key is the file name plus "_total_size", and
     * the completion key is the bare file name.
     */
    private String totalSizeKeyName = "";
    private String downCompleteSizeKeyName = "";
    /**
     * Bytes known on disk, set only in initProcess; the transfer loops report progress through the
     * listener and do not update it.
     */
    private long processValue;
    /**
     * Filled from the downloaded APK in downloadComplete or by the setter; while it is empty,
     * launching is skipped.
     */
    private String updatePackageName = "";
    /**
     * Name of the preferences file that holds the total and completed lengths.
     */
    private final String UPDATE_SP = "jl_update_sp";

    /**
     * The copy loops read this before each chunk: it must be true before startDown or the loop
     * stops on the first chunk, and setting it false stops a running transfer.
     */
    private volatile boolean isDownload;

    /**
     * Created in initDown; startDown depends on it, so it fails if initDown has not run.
     */
    private ExecutorService executorService;

    public static YJDownloadApk getInstance() {
        return instance;
    }

    /**
     * Queues downApk on the single worker thread, behind any pending initialization task.
     */
    public void startDown() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                downApk();
            }
        });
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean down) {
        isDownload = down;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initDown(Context context, String downUrl) {
        this.context = context;
        this.downUrl = downUrl;
        // Reuses an existing executor, so repeated initDown calls share one ordered queue.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // The version is fixed, so the file name depends only on the URL's digest.
        downFile = getDownApkFile(context, downUrl, "1.0");
        totalSizeKeyName = downFile.getName() + "_total_size";
        downCompleteSizeKeyName = downFile.getName();
        // Runs off the caller's thread because the size probe does network I/O; isInit turns true
        // only after both steps finish.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                getDownUrlSize();
                initProcess();
                isInit = true;
            }
        });
    }

    /**
     * 初始化进度，每次初始化进行检查
     */
    private void initProcess() {
        // Worked case: the stored total is 5000, the remote size is 5000, the file holds 3000
        // bytes and the completion key is 0, so the status becomes PAUSE with processValue 3000. A
        // stored total of 5000 against a remote 6000 deletes the file instead.
        if (Utils.isInstallPackageName2(context, updatePackageName)) {
            /*已经下载安装成功*/
            currentStatus = DOWN_INSTALL;
            processValue = totalSize;
        } else if (downFile.exists()) {
            //已存在apk文件
            long dbLength = readKeyLength(context, totalSizeKeyName);
            // A zero on either side means the sizes cannot be compared, so the local file is kept.
            if (dbLength == 0 || totalSize == 0 || dbLength == totalSize) {
                //0，可能网络原因没取到下载文件大小，1，远程文件和本地完全一样
                totalSize = dbLength;
                processValue = downFile.length();
                //判断是否已下载完成
                long dbCompleteLength = readKeyLength(context, downCompleteSizeKeyName);
                // Only downloadComplete writes the completion key, so a match with the current
                // length means this whole file was already recorded.
                if (dbCompleteLength == downFile.length()) {
                    //有长度表示下载完成了，但有可能文件被删了
                    totalSize = downFile.length();
                    downloadComplete(false);
                } else {
                    currentStatus = DOWN_PAUSE;
                }
            } else {
                //删除重新下载
                downFile.delete();
                // After the delete, the next transfer starts from zero because no file exists to
                // build a Range header from.
                processValue = 0;
            }
        } else {
            processValue = 0;
        }
    }

    /**
     * Sets DOWN_ING, opens the connection and asks for the remainder if a file exists, then
     * chooses append or overwrite based on the response code. Afterwards it closes the streams and
     * treats the file as complete when its length equals totalSize.
     */
    private void downApk() {
        currentStatus = DOWN_ING;
        updateStatus(BTN_DISABLE, "");
        HttpURLConnection connection;
        long completeSize = 0;
        try {
            URL url = new URL(downUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            if (downFile.exists()) {
                completeSize = downFile.length();
                // Example: with 3000 bytes on disk the header is "bytes=3000-", so the server
                // should answer 206 with the rest.
                connection.setRequestProperty("Range", "bytes=" + completeSize + "-");
            }

        } catch (Exception e) {
            downException("连接下载链接失败，请检查网络后重试");
            updateStatus(BTN_ABLE, "");
            return;
        }
        connection.setDoOutput(false);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Charset", Charset.forName("UTF-8").name());
        OutputStream output = null;
        RandomAccessFile randomAccess = null;
        InputStream input;
        byte[] bytes = new byte[1024];
        int number;
        try {
            // Both 200 and 206 are accepted; any other code pauses with an error.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                input = connection.getInputStream();
                //续传：只有206表示服务器按Range返回了剩余部分，200是完整文件，重新写入
                if (downFile.exists() && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    //远程剩余长度+本地文件长度=远程文件总长度
                    totalSize = completeSize + connection.getContentLength();
                    //保存当前下载文件的总大小
                    saveKeyLength(context, totalSizeKeyName, totalSize);
                    //以随机写模式打开本地文件
                    randomAccess = new RandomAccessFile(downFile, "rwd");
                    //开始写的起点
                    randomAccess.seek(completeSize);
                    updateStatus(BTN_ABLE, "");
                    // Writing uses 1024-byte chunks and sends a progress update after each one.
                    while ((number = input.read(bytes)) > 0) {
                        if (isDownload) {
                            randomAccess.write(bytes, 0, number);
                            completeSize += number;
                            updateProcess(totalSize, completeSize);
                        } else {
                            break;
                        }
                    }
                } else {
                    // This branch handles a 200, or a response with no local file: the whole body
                    // is written over the file from byte zero.
                    completeSize = 0;
                    output = new FileOutputStream(downFile);
                    //这个连接的返回内容的长度,当头字段“Content-Length”不可用时，值为-1
                    totalSize = connection.getContentLength();
                    updateStatus(BTN_ABLE, "");
                    //保存当前下载文件的总大小
                    saveKeyLength(context, totalSizeKeyName, totalSize);
                    while ((number = input.read(bytes)) > 0) {
                        if (isDownload) {
                            output.write(bytes, 0, number);
                            completeSize += number;
                            updateProcess(totalSize, completeSize);
                        } else {
                            break;
                        }
                    }
                    // The buffered bytes are flushed before the finally block closes the stream.
                    output.flush();
                }
            } else {
                downException("无法连接，请检查网络后重试");
                updateStatus(BTN_ABLE, "");
            }
        } catch (IOException e) {
            downException("下载apk出错，请检查网络后重试");
            updateStatus(BTN_ABLE, "");
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (randomAccess != null) {
                    randomAccess.close();
                }
                connection.disconnect();
            } catch (IOException e) {
            }
            // This re-enables the button on every path, including success.
            updateStatus(BTN_ABLE, "");
            /*下载完成*/
            if (totalSize == downFile.length()) {
                downloadComplete(true);
            }
        }
    }

    /**
     * 获得下载文件路径
     *
     * @param version
     * @return
     */
    private File getDownApkFile(Context context, String url, String version) {
        // The file name has the form "1.0_" plus 32 hex digits plus ".apk".
        String name = version + "_" + MD5(url) + ".apk";
        File file = context.getExternalFilesDir("mtx_download");
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (file == null) {
            file = new File(context.getFilesDir(), "mtx_download");
        }
        if (!file.exists()) {
            // mkdir creates only this one directory level under an existing parent.
            file.mkdir();
        }
        return new File(file, name);
    }

    /**
     * 获取下载URL对应的文件大小
     **/
    private void getDownUrlSize() {
        // Only the response headers are used. On failure totalSize keeps its earlier value, which
        // starts at 0.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(downUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", Charset.forName("UTF-8").name());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                totalSize = connection.getContentLength();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 获取MD5加密串，这样保障下载完全相同的downurl时，保证存储的本地文件一致
     *
     * @param message
     * @return
     */
    private String MD5(String message) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        messageDigest.update(message.getBytes(Charset.forName("UTF-8")));
        // The format pads with leading zeros to 32 hex digits, because BigInteger drops them.
        return String.format("%032x", new BigInteger(1, messageDigest.digest()));
    }


    public void setProcessListener(DownProcessListener listener) {
        this.processListener = listener;
    }

    /**
     * Forwards only the status code to the listener, if one is set.
     */
    private void updateStatus(int status, String msg) {
        if (processListener != null) {
            processListener.status(status);
        }
        if (!TextUtils.isEmpty(msg)) {

        }
    }

    /**
     * 更新进度
     *
     * @param total
     * @param completed
     */
    private void updateProcess(long total, long completed) {
        if (processListener != null) {
            processListener.process(total, completed);
        }
    }

    /**
     * 下载异常，暂停
     */
    private void downException(String text) {
        // Marks the transfer paused so a later startDown can resume from the file's current
        // length.
        currentStatus = DOWN_PAUSE;
        updateStatus(DOWN_PAUSE, text);
    }

    /**
     * 下载完成
     *
     * @param isInstall 是否直接安装
     */
    private void downloadComplete(boolean isInstall) {
        /*检查下载完成文件的包名*/
        if (totalSize != 0 && downFile.exists() && downFile.length() >= totalSize) {
            // This parses the APK on disk; a file that cannot be parsed gives an empty name.
            String packageName = getPackageNameOnFile(context, downFile);
            currentStatus = DOWN_FINISH;
            updateStatus(DOWN_FINISH, "");
            if (!TextUtils.isEmpty(packageName)) {
                updatePackageName = packageName;
                // The package is already installed, so the finished state moves straight to
                // DOWN_INSTALL.
                if (Utils.isInstallPackageName2(context, updatePackageName)) {
                    /*当前app已经安装，已安装，说明安装了某个版本后，又下载了该版本*/
                    currentStatus = DOWN_INSTALL;
                }
            }
            // Storing the completed length lets a later initProcess recognise this file as
            // finished without downloading it again.
            saveKeyLength(context, downCompleteSizeKeyName, downFile.length());
            // Only a fresh transfer passes true; the check during initialization marks the file
            // complete without installing.
            if (isInstall) {
                checkInstall();
            }
        }
    }

    private void installApk() {
        CommonUtils.install(downFile, context);
        // The flag records that the install screen was opened, so callers can react when they
        // regain focus.
        isJumpInstall = true;
    }


    /**
     * 保存某个数据长度
     */
    public void saveKeyLength(Context context, String keyName, long value) {
        // apply writes asynchronously, so the value is in memory at once but may reach disk later.
        context.getSharedPreferences(UPDATE_SP, Context.MODE_PRIVATE).edit().putLong(keyName, value).apply();
    }

    /**
     * 读取某个数据长度
     */
    public long readKeyLength(Context context, String keyName) {
        // An absent key returns 0, which initProcess treats as an unknown length.
        return context.getSharedPreferences(UPDATE_SP, Context.MODE_PRIVATE).getLong(keyName, 0);
    }

    /**
     * 获取安装包程序的包名,通过文件
     *
     * @param context
     * @param savePath
     * @return 空串：解析文件失败，否则为包名
     */
    public String getPackageNameOnFile(Context context, File savePath) {
        if (context == null || savePath == null || !savePath.exists()) {
            return "";
        } else {
            PackageManager pm = context.getPackageManager();
            // Returns null when the file is not a parseable APK, and that is mapped to an empty
            // string.
            PackageInfo info = pm.getPackageArchiveInfo(savePath.getPath(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                            | PackageManager.GET_PROVIDERS | PackageManager.GET_SIGNATURES
                            | PackageManager.GET_META_DATA);
            if (info != null) {
                return info.applicationInfo.packageName;
            }
            return "";
        }
    }

    public void checkInstall() {
        // Only files ending in .apk are opened.
        if (!downFile.getName().endsWith(".apk")) {
            return;
        }
        // An installed package is launched; otherwise the installer is started for the downloaded
        // file.
        if (Utils.isInstallPackageName2(context, updatePackageName)) {
            //已安装
            launchApk();
        } else {
            installApk();
        }
    }

    /**
     * 启动app
     */
    public void launchApk() {
        if (TextUtils.isEmpty(updatePackageName)) {
            return;
        }
        // The intent is null when the package has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(updatePackageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed because the held context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getStatus() {
        return currentStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * The value was set during initialization; it does not track a running transfer.
     */
    public long getProcessValue() {
        return processValue;
    }

    public boolean isJumpInstall() {
        return isJumpInstall;
    }

    public void setJumpInstall(boolean jumpInstall) {
        isJumpInstall = jumpInstall;
    }

    /**
     * Lets callers override the status directly; nothing here validates the value.
     */
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(int isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getUpdatePackageName() {
        return updatePackageName;
    }

    public void setUpdatePackageName(String updatePackageName) {
        this.updatePackageName = updatePackageName;
    }

    /**
     * Becomes true only after the first initialization task finishes; it is never reset.
     */
    public boolean isInit() {
        return isInit;
    }
}
