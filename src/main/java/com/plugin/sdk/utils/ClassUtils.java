package com.plugin.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Class lookup in the app's own dex files.
 */
public class ClassUtils {

    /**
     * Names of the classes under packageName in the base APK and its split APKs. An APK whose dex
     * cannot be read (for instance on a JVM host, which has none) adds nothing.
     *
     * @throws PackageManager.NameNotFoundException when the app's own package is not found
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> paths = new ArrayList<>();
        paths.add(context.getPackageCodePath());
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                paths.add(split);
            }
        }
        Set<String> names = new HashSet<>();
        String prefix = packageName + ".";
        for (String path : paths) {
            try {
                DexFile dex = new DexFile(path);
                try {
                    Enumeration<String> entries = dex.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement();
                        if (name.startsWith(prefix)) {
                            names.add(name);
                        }
                    }
                } finally {
                    dex.close();
                }
            } catch (Throwable e) {
                LogUtil.w("no dex in " + path + ": " + e);
            }
        }
        return names;
    }
}
