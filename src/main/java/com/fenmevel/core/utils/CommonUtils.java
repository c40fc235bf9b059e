package com.fenmevel.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Clipboard, assets, APK install and size formatting.
 */
public class CommonUtils {

    public static void copy2Clipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * The opened asset, or null when there is no such asset.
     */
    public static InputStream getAssetsInputStream(Context context, String asset) {
        try {
            return context.getAssets().open(asset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Hands the APK to the system installer; from Android N on through the app's FileProvider
     * (authority: package name + ".fileprovider").
     */
    public static void install(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(FileUtils.uriForFile(context, apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 1536 gives "1.50KB"; units B, KB, MB, GB.
     */
    public static String byte2MemorySize(long byteNum) {
        if (byteNum < 1024) {
            return byteNum + "B";
        } else if (byteNum < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", byteNum / 1024d);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", byteNum / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", byteNum / (1024d * 1024 * 1024));
    }
}
