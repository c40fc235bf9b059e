/*
 * Static helpers for an Android app: device and build identifiers, package and meta-data lookups,
 * asset and resource loading, JSON conversion with Gson, query-string parsing, stack-trace
 * formatting, intent launching and small window adjustments. Many methods take a Context argument,
 * but several read the static context and sApplication fields instead, and init is what fills
 * those. The identifier getters share isAllSameChar to treat placeholder values as missing, and
 * getStackTrace uses deduplicate to trim the exception message. Many methods catch their
 * exceptions, print or log them, and return a neutral value such as an empty string, zero or null.
 */
package com.fenmevel.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.WindowManager;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class Utils {
    /**
     * Application context stored by init; it stays null until init runs, so the getters that read
     * it only work afterwards.
     */
    private static Context context;
    private static Application sApplication;
    /**
     * Classpath location of the properties resource; getProperty writes the same path out
     * literally.
     */
    private static final String propertiesFile = "/META-INF/params.properties";

    /**
     * True when the upper-cased device model contains any listed entry as a substring, so the
     * match ignores case and also hits longer model names that embed an entry.
     */
    public static boolean ModelCompare() {
        LogUtil.i("android.os.Build.MODEL = " + Build.MODEL);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("SM-G9550");
        arrayList.add("SM-G9600");
        arrayList.add("SM-G9650");
        arrayList.add("PAR-AL00");
        arrayList.add("JSN-AL00a");
        arrayList.add("MI 8 SE");
        arrayList.add("vivo Y85A");
        arrayList.add("vivo X20A");
        arrayList.add("V1821A");
        arrayList.add("ONEPLUS A5010");
        Iterator<String> it = arrayList.iterator();

        while (it.hasNext()) {
            String model = it.next();
            if (Build.MODEL.toUpperCase().contains(model.toUpperCase())) {
                LogUtil.i("android.os.Build.MODEL.toUpperCase().contains(" + model.toUpperCase() + ") = " + Build.MODEL.toUpperCase().contains(model.toUpperCase()));
                return true;
            }
        }

        return false;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a file called name in the external download
     * directory, replacing any file of that name; an empty directory path returns at once and I/O
     * failures are only printed.
     */
    public static void addImageToCache(Bitmap bitmap, String name) {
        String downPath = FileUtils.getExternalStorageDownloadPath();
        if (TextUtils.isEmpty(downPath)){
            return;
        }
        File pathDir = new File(downPath);
        File imgFile = new File(pathDir, name);
        // try-with-resources closes the stream whether or not compress succeeds.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are FLAG_FULLSCREEN, so only that bit of the window flags changes, and it is
     * switched on.
     */
    public static void applyDialogCompat(Dialog dialog) {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Linear search by equals; a null or empty array gives false.
     */
    public static boolean contain(Object[] objArr, Object obj) {
        if (objArr == null || objArr.length == 0) {
            return false;
        }
        for (Object o : objArr) {
            if (o.equals(obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the text through CommonUtils under a fixed clip label; copyQQ2Clipboard below differs
     * only in that label.
     */
    public static void copyGzhClipBoard(Context context, String text) {
        CommonUtils.copy2Clipboard(context, "WXGzh", text);
    }

    public static void copyQQ2Clipboard(Context context, String text) {
        CommonUtils.copy2Clipboard(context, "QQOnlineServer", text);
    }

    /**
     * Keeps each line whose text is not already found anywhere in the result built so far, so a
     * line that is a substring of an earlier kept line is dropped too; the first dropped line
     * becomes one marker line and later drops add nothing. Example: "a\nb\na\na" gives
     * "a\nb\nCLEAN DUPLICATE INFO\n". An empty line always counts as a duplicate, since every
     * string contains the empty string, and each kept line gets a trailing newline.
     */
    public static String deduplicate(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        boolean show = false;
        for (String s : str.split("\n")) {
            if (!sb.toString().contains(s)) {
                sb.append(s).append("\n");
            }else {
                if (!show) {
                    sb.append("CLEAN DUPLICATE INFO").append("\n");
                    show = true;
                }
            }
        }

        return sb.toString();
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to nearest: 10dp at density 2.75 is 27.5 + 0.5, giving 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Null input or a Gson parse failure gives null, so callers cannot tell malformed JSON from a
     * missing string; a new Gson is built per call.
     */
    public static <T> T fromJson(String str, Class<T> cls) {
        if (str == null || cls == null) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes a reflective Type so generic targets such as lists can be parsed; null handling and
     * failure behaviour match the Class overload.
     */
    public static <T> T fromJson(String str, Type type) {
        if (str == null || type == null) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(str, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null, one-character and one-repeated-character IDs are treated as placeholders and turned
     * into an empty string.
     */
    public static String getAndroidID() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return isAllSameChar(androidId) ? "" : androidId;
    }

    /**
     * Any exception, including the null pointer from an uninitialised context, gives 0.
     */
    public static int getAppVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null until init has run.
     */
    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Resolves the package manager through the application context and returns the label of the
     * calling package as a String.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Reads an asset as text and joins its lines with no separator, so line breaks are lost; a
     * missing or unreadable asset logs its name and returns null.
     */
    public static String getAssetConfigs(Context context, String name) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(name));
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String lineValue;
            while ((lineValue = bufferedReader.readLine()) != null) {
                builder.append(lineValue);
            }
            result = builder.toString();
        } catch (Exception e) {
            LogUtil.e("have not " + name);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Loads an asset as properties and copies each entry into a map with trimmed key and value;
     * the containsKey check keeps the first entry when trimming makes two keys equal, and which
     * comes first follows the Properties iteration order. A missing asset yields an empty map
     * rather than null.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String name) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        HashMap hashMap = new HashMap();
        try {
            Properties properties = new Properties();
            inputStream = context.getAssets().open(name);
            // The explicit UTF-8 reader matters because Properties.load on a raw InputStream reads
            // ISO-8859-1.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            properties.load(inputStreamReader);
            for (Map.Entry next : properties.entrySet()) {
                String key = next.getKey().toString().trim();
                String value = next.getValue().toString();
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, value.trim());
                }
            }
        } catch (Exception e) {
            LogUtil.i("have not: " + name);
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return hashMap;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight without
     * allocating pixels, and the returned Point is built from those two fields.
     */
    public static Point getDrawableSize(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        Point point = new Point(options.outWidth, options.outHeight);
        if (decodeResource != null) {
            decodeResource.recycle();
        }
        return point;
    }

    /**
     * Null for a null or empty list or an index past the last element.
     */
    public static <E> E getElementByList(List<E> list, int index) {
        if (list != null && list.size() != 0 && index <= list.size() - 1) {
            return list.get(index);
        }
        return null;
    }

    /**
     * versionName of the running package, or an empty string when the lookup throws.
     */
    public static String getGameVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns empty when READ_PHONE_STATE is not granted; any exception from the telephony call,
     * such as a SecurityException, is caught and also gives empty.
     */
    public static String getIMEI() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Takes the reflective getImei results for slots 0 and 1 and returns the first non-empty one,
     * else an empty string.
     */
    public static String getIMEI(Context context) {
        String[] invokeImeiFoMethods = getInvokeImei(context, "getImei");
        if (!TextUtils.isEmpty(invokeImeiFoMethods[0])) {
            return invokeImeiFoMethods[0];
        } else if (!TextUtils.isEmpty(invokeImeiFoMethods[1])) {
            return invokeImeiFoMethods[1];
        }
        return "";
    }

    /**
     * Decodes an asset into a bitmap; null when the asset cannot be opened or BitmapFactory cannot
     * decode it.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        AssetManager am = context.getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }

    /**
     * Same lookup with 0 as the default for a missing key.
     */
    public static int getIntFromMetaData(Context context, String key) {
        return getIntFromMetaData(context, key, 0);
    }

    /**
     * The result is -1 when the app has no meta-data bundle, and defaultValue when the key is
     * absent, holds a non-int value, or the lookup throws.
     */
    public static int getIntFromMetaData(Context context, String key, int defaultValue) {
        Bundle bundle;
        int value = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            bundle = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                value = bundle.getInt(key, defaultValue);
            }
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Calls the named int-argument method on the telephony manager by reflection for slots 0 and
     * 1. The returned array always has two entries; if the method cannot be found both stay null,
     * and if slot 0 succeeds but slot 1 throws only index 0 is filled.
     */
    public static String[] getInvokeImei(Context mContext, String methodName) {
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass = mTelephonyManager.getClass();
        String[] arrayOfString = new String[2];
        try {
            final Method declaredMethod = telephonyClass.getDeclaredMethod(methodName, int.class);
            arrayOfString[0] = ((String) (declaredMethod.invoke(mTelephonyManager, 0)));
            arrayOfString[1] = ((String) (declaredMethod.invoke(mTelephonyManager, 1)));
            LogUtil.d("imei1:" + arrayOfString[0] + ",imei2:" + arrayOfString[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayOfString;
    }

    /**
     * Reads /proc/version, joins its lines and returns the token after the first "version " up to
     * the next space: "Linux version 4.14.116 (build@host) ..." gives "4.14.116". Empty when the
     * file cannot be opened or reads as empty.
     */
    public static String getKernelVersion() {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        String content = "";
        BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
        try {
            String line;
            while ((line = mBufferedReader.readLine()) != null) {
                content = content + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                mBufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int beginIndex = 0;
        String version = "";
        try {
            if (!content.equalsIgnoreCase("")) {
                beginIndex = content.indexOf("version ");
                version = content.substring(beginIndex + "version ".length());
                // When no space follows the number, indexOf returns -1 and substring throws; the
                // caught exception leaves version holding everything after "version ".
                version = version.substring(0, version.indexOf(" "));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return version;
    }

    @SuppressWarnings("resource")
    public static String getLogicChannel(Context ctx, String profix) {
        String sourceDir = ctx.getApplicationInfo().sourceDir;
        LogUtil.e("sourceDir : " + sourceDir);
        ZipFile zipFile = null;
        try {
            String prefix = "META-INF/" + profix;
            zipFile = new ZipFile(sourceDir);
            Enumeration entries = zipFile.entries();
            String channel = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(prefix)) {
                    channel = entryName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(channel)) {
                String[] split = channel.split("_");
                if (split != null) {
                    if (split.length >= 2) {
                        return channel.substring(1 + split[0].length());
                    }
                }

            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {

            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * Converts any stored value type to a string with toString; a missing bundle or key raises a
     * null pointer that is caught, giving an empty string.
     */
    public static String getMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the static context, so it depends on init.
     */
    public static String getMetaData(String key) {
        return getMetaData(context, key);
    }

    /**
     * Wraps the decoded asset bitmap and its nine-patch chunk in a drawable with empty padding;
     * null when the asset cannot be opened.
     */
    public static NinePatchDrawable getNineImageFromAssetsFile(Context context,
                                                               String fileName) {
        AssetManager am = context.getResources().getAssets();
        NinePatchDrawable myNinePatch = null;

        try {
            InputStream is = am.open(fileName);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            byte[] chunk = bmp.getNinePatchChunk();
            myNinePatch = new NinePatchDrawable(bmp, chunk, new Rect(), null);

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myNinePatch;
    }


    /**
     * Null, a single repeated character, or any exception from DeviceIdentifier all give an empty
     * string.
     */
    public static String getOAID() {
        try {
            String oaid = DeviceIdentifier.getOAID(context);
            if (isAllSameChar(oaid)) {
                return "";
            }
            return oaid;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Splits on "&" and then "=": "a=1&b=2&c&d=x=y" gives {a=1, b=2}, because pieces that do not
     * split into exactly two parts are skipped. Values are not URL-decoded and a repeated key
     * keeps its last value.
     */
    public static Map<String, Object> getParamsMapByUrl(String queryString) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(queryString)) {
            String[] paramsArr = queryString.split("&");
            for (String param : paramsArr) {
                String[] perParamArr = param.split("=");
                if (perParamArr.length == 2) {
                    paramsMap.put(perParamArr[0], perParamArr[1]);
                }
            }
        }
        return paramsMap;
    }

    /**
     * Loads the properties resource through the context's class loader; a missing resource, an
     * absent or empty value, or a read failure gives an empty string.
     */
    public static String getProperty(String key) {
        URL resource = context.getClass().getResource("/META-INF/params.properties");
        if (resource == null) {
            return "";
        }
        try (InputStream in = context.getClass().getResourceAsStream("/META-INF/params.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            String property = properties.getProperty(key);
            return !TextUtils.isEmpty(property) ? property : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Caps the text at 1048576 characters and starts with nothing to skip.
     */
    public static String getStackTrace(Throwable th) {
        return getStackTrace(th, 1048576, "");
    }

    //按 maxLength 截断，重复的栈帧合并为 " *N" 计数，跳过 sTrace 中已有的栈帧
    private static String getStackTrace(Throwable th, int maxLength, String sTrace) {
        if (maxLength <= 0) {
            return "";
        }
        if (th == null) {
            return "";
        }

        // Host-lookup failures are reduced to their message, with no frames, suppressed exceptions
        // or cause.
        if (th instanceof UnknownHostException) {
            return Utils.deduplicate(th.toString());
        }

        StackTraceElement[] stackTraceElements = th.getStackTrace();
        StringBuilder sb = new StringBuilder();
        String mString = Utils.deduplicate(th.toString());
        // The message goes in only when it alone is shorter than the cap; frames follow it.
        if (mString.length() < maxLength) {
            sb.append(mString);
        }
        for (StackTraceElement e : stackTraceElements) {
            if (sb.length() >= maxLength) {
                break;
            }
            if (e == null) {
                continue;
            }
            // A frame already in the text is not added again: the first copy gets " *2" and later
            // repeats raise that number, so frames A, A, A become one line "\tat A *3". The check
            // searches the whole text, message included.
            if (sb.toString().contains(e.toString())) {
                int index = sb.toString().indexOf(e.toString());
                int index2 = index + e.toString().length();
                if (sb.toString().contains(e.toString() + " " + "*")) {
                    index2 += " *".length();
                    while (Character.isDigit(sb.charAt(index2))) {
                        index2++;
                    }
                    // No digits after " *" means the match is not a counter, so the frame is
                    // dropped.
                    if (index2 == index + " *".length() + e.toString().length()) {
                        continue;
                    }
                    int count = Integer.parseInt(sb.substring(index + " *".length() + e.toString().length(), index2));
                    sb.replace(index, index2, e.toString() + " *" + (count + 1));
                } else {
                    sb.replace(index, index2, e.toString() + " *2");
                }
            } else {
                // Frames already printed by an enclosing trace, passed in as sTrace, are left out.
                if (!sTrace.contains(e.toString())) {
                    sb.append("\tat ").append(e.toString()).append("\n");
                }
            }
        }
        // Suppressed and cause traces get the budget that remains and see this text plus sTrace as
        // already printed, so shared frames are skipped; a recursion returns empty once the
        // remaining budget reaches zero.
        for (Throwable throwable : th.getSuppressed()) {
            sb.append(getStackTrace(throwable, maxLength - sb.length(), sb.toString() + sTrace));
        }
        Throwable ourCause = th.getCause();
        if (ourCause != null) {
            sb.append("Caused by: ").append(getStackTrace(ourCause, maxLength - sb.length(), sb.toString() + sTrace));
        }
        return sb.toString();
    }

    /**
     * Empty when the bundle is null, the key is absent, the stored value is not a String, or the
     * lookup throws.
     */
    public static String getStringFromMetaData(Context context, String key) {
        String value = "";
        Bundle bundle;
        String defaultValue = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            bundle = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {

                value = bundle.getString(key, defaultValue);

            }
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Reads clipboard text on the UI thread and blocks the caller until the task has run.
     * runOnUiThread runs the task at once when already on the UI thread, so get() does not wait
     * there; interruption or a failure inside the task gives an empty string.
     */
    public static String getSystemKeyboard(final Activity activity) {
        FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ClipboardManager clipboardManager = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager.hasText()) {
                    return clipboardManager.getText().toString();
                }
                return "";
            }
        });
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both spans cover the whole string.
     */
    public static SpannableString getTextView(String str, int color) {
        SpannableString spannableString = new SpannableString(str);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end inherit the underline and colour.
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * MD5 of concatenated build fields, so every device with the same build values yields the same
     * ID, and a system update that changes any field changes it.
     */
    public static String getUniquePsuedoID() {
        try {
            return md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID
                    + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins entries as key=value with "&" in the map's iteration order and without encoding; a
     * null value is written as "null".
     */
    public static String getUrlParamsByMap(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey() + "=" + entry.getValue());
            if (iterator.hasNext()) {
                sb.append("&");
            }

        }
        return sb.toString();
    }

    /**
     * Must run before any method that reads the static context, such as the version getters,
     * getAndroidID, getIMEI(), getOAID, getProperty, getMetaData(String) and the toast in
     * validateImageForShare. Only the application context is stored.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        sApplication = application;
    }

    public static boolean isAlipayClientAvailable(Context context) {
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * True for null, empty and one-character strings and for longer strings of one repeated
     * character: "aaaa" is true, "aab" false, because removing every copy of the first character
     * leaves nothing only in that case.
     */
    public static boolean isAllSameChar(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() > 1) {
            return str.replace(String.valueOf(str.charAt(0)), "").isEmpty();
        } else {
            return true;
        }

    }

    /**
     * Scans the installed-application list for an exact package-name match; on recent Android
     * versions the list only holds packages visible to this app under package-visibility rules.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Minimum gap in milliseconds between two clicks that both count as fresh.
     */
    private static final long mIntervalTime = 1500;
    /**
     * Time of the last fresh click, shared by every caller of isFastDoubleClick.
     */
    private static long mLastClickTime = 0;

    /**
     * 是否快速双击
     *
     * @param context
     * @return true表示是连续快速点击
     */
    public static boolean isFastDoubleClick(Context context) {
        // Only a fresh click moves mLastClickTime, so taps 1000 ms apart give false, true, false:
        // the second is 1000 ms after the first, the third 2000 ms after it.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (timeD >= mIntervalTime) {
            mLastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Compares the PermissionUtils check result with PERMISSION_GRANTED.
     */
    public static boolean isHasPermission(Context context, String permission) {
        return PermissionUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same scan as isAppInstalled but returns false for a null context, an empty name or a null
     * list.
     */
    public static boolean isInstallPackageName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            List<ApplicationInfo> appinfos = context.getPackageManager()
                    .getInstalledApplications(0);
            if (appinfos != null) {
                for (ApplicationInfo appinfo : appinfos) {
                    if (packageName.equals(appinfo.packageName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Asks for this one package directly; any exception, such as NameNotFoundException, means not
     * installed.
     */
    public static boolean isInstallPackageName2(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches either of two package names, ignoring case.
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String packageName = installedPackages.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.qqlite") || packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeChatClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * Request code 0 makes jumpUriForResult call startActivity instead of startActivityForResult.
     */
    public static boolean jumpUri(Activity activity, String uri, Map<String, String> hashMap) {
        return jumpUriForResult(activity, uri, hashMap, 0);
    }

    /**
     * Builds an ACTION_VIEW intent for the URI and adds each map entry as a string extra; only a
     * positive request code starts for a result. Returns false for a null activity or empty URI,
     * and after a toast when no activity handles the intent; other exceptions propagate.
     */
    public static boolean jumpUriForResult(Activity activity, String uri, Map<String, String> hashMap, int requestCode) {
        if (activity == null || TextUtils.isEmpty(uri))
            return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastShow(activity, "跳转失败");
            return false;
        }
        return true;
    }

    /**
     * Whole-string match for 5 to 12 digits without a leading zero: "10000" passes, "01234" and
     * "1234" fail.
     */
    public static boolean matchesQQ(String qq) {
        return qq.matches("[1-9][0-9]{4,11}");
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes as 32 lowercase characters, or empty on error.
     */
    public static String md5(String str) {
        try {
            StringBuilder infoStringBuilder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                // OR-ing with 256 forces three hex digits and substring(1) drops the leading one,
                // so each byte gives exactly two: 0x0A becomes 0x10A, "10a", then "0a".
                infoStringBuilder.append(Integer.toHexString((b & 255) | 256).substring(1));
            }
            return infoStringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Divides by density and rounds the same way: 28px at density 2.75 is about 10.18 + 0.5,
     * giving 10dp.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Sets the activity window's alpha now and registers a dismiss listener that restores 1.0;
     * this listener replaces any dismiss listener already set on the dialog.
     */
    public static void setBackGroundAlpha(final Dialog dialog, final Activity activity, float alpha) {
        final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                attributes.alpha = 1.0f;
                activity.getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Starts the launch intent for one fixed package; any exception from the lookup or the start,
     * including when the package is absent, is caught and printed.
     */
    public static void start2QQ(Context context) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            context.startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a chat URI and opens it through jumpUri with no extras and request code 0.
     */
    public static void start2QQCustomerService(Activity activity, String qq) {
        // qq is inserted into the URI as-is, without encoding.
        jumpUri(activity, String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq), null);
    }

    /**
     * Splits on separateString as a regex, then cuts each piece at its first "=", so values may
     * contain "=": "a=1&b=x=y" with "&" gives {"a":"1","b":"x=y"}. A piece without "=" throws,
     * which ends parsing but keeps the keys added so far.
     */
    public static JSONObject string2JSON(String str, String separateString) {
        JSONObject jsonObject = new JSONObject();
        try {
            String[] split = str.split(separateString);
            for (int i = 0; i < split.length; i++) {
                String[] split2 = split[i].split("=");
                jsonObject.put(split2[0], split[i].substring(split2[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Null input gives null, not the text "null".
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return new Gson().toJson(obj);
    }

    /**
     * Width or height above 2048 only logs a warning; the deciding test is the JPEG size at
     * quality 80, which must be at most 32768 bytes or the method logs, shows a toast through the
     * static context and returns false. The compression writes to a scratch buffer and leaves the
     * bitmap unchanged.
     */
    public static boolean validateImageForShare(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtil.e("Bitmap is null");
            return false;
        }

        if (bitmap.getWidth() > 2048 || bitmap.getHeight() > 2048) {
            LogUtil.w("Image too large, will be compressed");
        }

        ByteArrayOutputStream testBaos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, testBaos);
        byte[] testBytes = testBaos.toByteArray();
        if (testBytes.length > 32 * 1024) {
            LogUtil.e("Thumbnail too large: " + testBytes.length + " bytes");
            ToastUtils.toastShow(getContext(),"Thumbnail too large: " + testBytes.length + " bytes, will be compressed");
            return false;
        }
        return true;
    }
}
