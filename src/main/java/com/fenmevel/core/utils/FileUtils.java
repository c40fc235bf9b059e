/*
 * Static helpers for files and images on Android: builders for app-private and shared storage
 * paths, creating, copying and deleting files and directories, and resolving content and document
 * Uris to file paths. compressFile chains the image helpers. decodeFile loads a downsampled
 * bitmap, rotateImage reads the EXIF orientation through readPictureDegree and turns the bitmap
 * with rotaingImageView, and getFileFromBytes writes the PNG bytes. getPath dispatches on the
 * Uri's scheme and document authority and falls back to getDataColumn for the provider lookups.
 * Failures caught here are printed and reported as null or false rather than rethrown.
 */
package com.fenmevel.core.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Folder name used in two places: under the app's external files dir and under the shared root
     * folder.
     */
    private static final String DOWNLOAD_PATH_NAME = "Download";
    /**
     * Every folder that getRootFile builds sits under this folder at the external storage root;
     * the name carries its own trailing separator.
     */
    private static final String ROOT_PATH_NAME = "maohong" + File.separator;
    private static final String IMAGE_PATH_NAME = "Pic";

    /**
     * Returns the written file, or null when the source cannot be decoded or the write fails.
     * Because decodeFile downsamples, the output is a small PNG rather than the full-size image;
     * the quality value 100 has no effect on the lossless PNG format.
     */
    public static File compressFile(String sourcePath, String destPath) {
        File newFile = null;
        Bitmap bm = decodeFile(sourcePath);
        if (bm == null) {
            return null;
        }
        // When the angle is 0, createBitmap can return the same immutable source bitmap, so
        // mBitmap and bm may be one object; the isRecycled checks in finally keep it from being
        // recycled twice.
        Bitmap mBitmap = rotateImage(sourcePath, bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();
        try {
            newFile = getFileFromBytes(buffer, destPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mBitmap != null) {
                if (!mBitmap.isRecycled()) {
                    mBitmap.recycle();// 回收bitmap控件，防止oom
                }
            }
            if (bm != null) {
                if (!bm.isRecycled()) {
                    bm.recycle(); // 回收bitmap空间
                }
            }
        }
        return newFile;
    }

    /**
     * 文件拷贝
     *
     * @param context
     * @param srcPath
     * @param dstPath
     * @return
     */
    public static boolean copyAssetsToDst(Context context, String srcPath, String dstPath) {
        // Recursively mirrors an assets path into dstPath. A non-empty list() marks a directory,
        // whose entries are copied one by one, stopping with false at the first failed entry. An
        // empty list marks a plain file, which is streamed in 1 KB chunks. Any exception, such as
        // a missing asset, becomes false.
        try {
            // 获取assets目录下的所有文件及目录名
            String fileNames[] = context.getAssets().list(srcPath);

            if (fileNames.length > 0) {// 如果是目录
                File file = new File(dstPath);
                // 如果文件夹不存在，则创建
                if (!file.exists()) {
                    file.mkdirs();
                }

                for (String fileName : fileNames) {
                    // With srcPath "" (the assets root) the child path is just fileName, so the
                    // asset path does not start with a separator.
                    if (!srcPath.equals("")) {// 如果不是根目录
                        if (!copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName)) {
                            return false;
                        }
                    } else if (!copyAssetsToDst(context, fileName, dstPath + File.separator + fileName)) {// 如果是根目录
                        return false;
                    }
                }
            } else {// 如果是文件
                // On the recursive path the directory branch has already created this file's
                // parent; when the method is called directly for a single file, the parent must
                // already exist.
                File file = new File(dstPath);
                try (InputStream is = context.getAssets().open(srcPath);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    // 循环从输入流读取 buffer字节
                    while ((count = is.read(buffer)) != -1) {
                        // 将读取的输入流写入到输出流
                        fos.write(buffer, 0, count);
                    }
                    // 刷新缓冲区
                    fos.flush();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Joins path and name with exactly one separator, e.g. ("/a/b", "c.txt") gives "/a/b/c.txt".
     * It creates missing parents and an empty file. An existing file is returned untouched, and
     * null is returned only when creation throws.
     */
    public static File createFile(String path, String name) {
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        path += name;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, only reads the dimensions.
     * The second decodes with inSampleSize set to the smaller of the two rounded ratios to 200.
     * Example: a 1600x1200 image gives a width ratio of 8 and a height ratio of 6, so scale is 6,
     * which the decoder rounds down to the power of two 4.
     */
    public static Bitmap decodeFile(String path) {
        // decode image size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        BitmapFactory.decodeFile(path, opts);

        final int REQUIRED_WIDTH = 200;
        final int REQUIRED_HEIGHT = 200;
        int scale = 1;
        // Images no larger than 200 in either dimension keep scale 1, and so does a file whose
        // bounds cannot be read.
        if (opts.outHeight > REQUIRED_HEIGHT || opts.outWidth > REQUIRED_WIDTH) {
            // Find the correct scale value.
            final int heightRatio = Math.round((float) opts.outHeight / (float) REQUIRED_HEIGHT);
            final int widthRatio = Math.round((float) opts.outWidth / (float) REQUIRED_WIDTH);
            scale = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        Log.i("scale", "scal =" + scale);

        // decode with inSampleSize
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        // The result is an immutable ARGB_8888 copy, whatever config the decoder picked, or null
        // when the file cannot be decoded.
        return bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void delFile(String path) {
        // Null or empty paths are ignored, and a failed delete is not reported.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除目录
     *
     * @param path
     */
    public static void deleteDir(String path) {
        // Works depth first because File.delete removes only empty directories. The recursion
        // empties each subdirectory, then each entry is deleted, and finally the directory itself.
        // Paths that do not exist and plain files are ignored.
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        if (dir.listFiles().length == 0) {
            dir.delete();
            return;
        }
        File[] files = dir.listFiles();
        int length = dir.listFiles().length;
        for (int j = 0; j < length; j++) {
            if (files[j].isDirectory()) {
                deleteDir(files[j].getAbsolutePath());
            }
            files[j].delete();
        }
        dir.delete();
    }

    /**
     * 删除目录下所有文件
     *
     * @param path
     */
    public static void deleteSubFile(String path) {
        // Works like deleteDir but keeps the top directory. Each child directory is removed
        // through deleteDir, and each file is deleted directly.
        File dir = new File(path);

        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();

        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file.getAbsolutePath());
                continue;
            }
            file.delete();
        }
    }

    public static boolean existSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Uses the external app cache when external storage is mounted and the internal cache
     * otherwise. Both results end with a separator, so a file name can be appended directly.
     */
    public static String getCachePath(Context context) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                getExternalCachePath(context) : getInternalCachePath(context);
    }

    /**
     * Asks the provider for the _data column, which holds a file path, from the first matching
     * row. The result is null when the query returns no cursor or no rows. The cursor is closed in
     * finally even when getColumnIndexOrThrow throws because the provider lacks that column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getExternalCachePath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getExternalDownloadPath(Context context) {
        return getExternalFilePath(context, DOWNLOAD_PATH_NAME);
    }

    /**
     * getExternalFilesDir(folder) creates the folder under the app-specific external directory,
     * e.g. folder "Download" for getExternalDownloadPath.
     */
    public static String getExternalFilePath(Context context, String folder) {
        return context.getExternalFilesDir(folder).getAbsolutePath() + File.separator;
    }

    /**
     * Unlike getExternalDownloadPath, this path lies under the shared root folder through
     * getRootPath and has no trailing separator, because getAbsolutePath drops it.
     */
    public static String getExternalStorageDownloadPath() {
        return getRootPath(DOWNLOAD_PATH_NAME);
    }

    public static String getExternalStorageImagePath() {
        return getRootPath(IMAGE_PATH_NAME);
    }

    public static String getFileExtension(File f) {
        return getFileExtension(f.getName());
    }

    /**
     * Returns the suffix from the last dot, dot included: "a.tar.gz" gives ".gz", while "README",
     * null and "" give "".
     */
    public static String getFileExtension(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            int dotPosition = fileName.lastIndexOf('.');
            if (dotPosition > -1) {
                return fileName.substring(dotPosition);
            }
        }
        return "";
    }

    /**
     * 根据byte[]数组，创建文件
     */
    public static File getFileFromBytes(byte[] bytes, String outputFile) {
        // Writes the whole array to outputFile, replacing any existing content, and returns the
        // File. The result is null when opening, writing or closing fails. Closing the buffered
        // stream flushes it and closes the file stream beneath it, which is why a failed close
        // also yields null.
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = null;
                }
            }
        }
        return ret;
    }

    /**
     * 获取文件名称
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Only "/" counts as a separator: "/a/b.png" gives "b.png", a bare "b.png" gives null, and
        // a path ending in "/" gives "".
        int lastIndex = filePath.lastIndexOf("/");
        if (lastIndex != -1) {
            return filePath.substring(lastIndex + 1, filePath.length());
        }
        return null;
    }

    public static String getInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getInternalFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Before KitKat, or for Uris that are not document Uris, a content Uri goes straight to the
     * _data lookup and a file Uri gives its path; any other scheme gives null. Document Uris are
     * split by provider authority below.
     */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme()))
                return uri.getPath();
            return null;
        }
        // External storage document ids look like "primary:DCIM/x.jpg". Only the primary volume is
        // mapped, to the external storage root plus the part after the colon; any other volume
        // falls through to null.
        if (isExternalStorageDocument(uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String volume = docId.split(":")[0];
            if ("primary".equalsIgnoreCase(volume)) {
                return Environment.getExternalStorageDirectory() + "/" + docId.split(":")[1];
            }
        } else {
            if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // Newer providers give ids such as "raw:/storage/.../x.apk" or "msf:12": a raw id
                // is the path itself, and any other id that is not a number gives null.
                if (!TextUtils.isDigitsOnly(id)) {
                    return id.startsWith("raw:") ? id.substring(4) : null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            }
            if (isMediaDocument(uri)) {
                // Media ids look like "image:123": the part before the colon picks the media
                // table, and the number is matched against _id.
                String docId = DocumentsContract.getDocumentId(uri);
                String type = docId.split(":")[0];
                Uri contentUri = null;
                // A type other than image, video or audio has no media table: the result is null.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                String select = "_id=?";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = docId.split(":")[1];
                return getDataColumn(context, contentUri, select, selectionArgs);
            }
        }
        return null;
    }

    /**
     * Builds external storage root / ROOT_PATH_NAME / folder / and creates it if missing. Returns
     * null when the directory neither exists nor can be created.
     */
    public static File getRootFile(String folder) {
        return FileUtils.makedirs(Environment.getExternalStorageDirectory().
                getPath() + File.separator + ROOT_PATH_NAME + folder + File.separator);
    }

    public static String getRootPath(String folder) {
        // Each of the two getRootFile calls checks and, if needed, creates the directory; null
        // means it could not be created.
        if (getRootFile(folder) == null) {
            return null;
        }
        return getRootFile(folder).getAbsolutePath();
    }

    public static String getTempPath() {
        return getRootPath("temp");
    }

    /**
     * getPath uses these authority checks to tell apart the platform's downloads, external storage
     * and media document providers.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns dir when it already exists or when mkdirs creates it along with its parents, and
     * null otherwise.
     */
    public static File makedirs(File dir) {
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    public static File makedirs(String folder) {
        return FileUtils.makedirs(new File(folder));
    }

    private static Bitmap rotateImage(String filePath, Bitmap bitmap) {
        int degree = readPictureDegree(filePath);
        return FileUtils.rotaingImageView(degree, bitmap);
    }

    /**
     * Maps the EXIF orientation tag to the rotation to apply: 0, 90, 180 or 270. Mirrored
     * orientations, a missing tag and an unreadable file all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 重命名文件
     * @param oldPath
     * @param newName
     * @return
     */
    public static boolean rename(String oldPath,String newName){
        // Renames within the same directory, because newName is resolved against the old file's
        // parent, e.g. ("/a/b.txt", "c.txt") becomes /a/c.txt. Returns false when the source is
        // missing or renameTo fails.
        File file=new File(oldPath);
        // 判断源文件是否存在
        if (!file.exists()) {
            return false;
        }

        //获取源文件的父目录
        String parentPath=file.getParent()==null?"":file.getParent();

        File newFile=new File(parentPath+File.separator+newName);

        return file.renameTo(newFile);
    }

    /**
     * Returns a bitmap rotated by angle degrees with filtering, so width and height swap for 90
     * and 270. The input bitmap is left for the caller to recycle.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * From Android N on, the Uri comes from FileProvider with the authority package name +
     * ".fileprovider", which must match a provider declared in the manifest or getUriForFile
     * throws. Older versions get a plain file Uri.
     */
    public static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider", file);
        else
            return Uri.fromFile(file);
    }
}
