/*
 * Follows the same pattern as HWParamsUtil for another app-store provider. It queries the provider
 * with the package name and, when the cursor has at least five columns, logs the first row and
 * returns its column 3. Otherwise, or on any exception, it returns "", and finally closes the
 * cursor in every case.
 */
package com.fenmevel.core.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class HonorParamsUtil {

    private static final String PROVIDER_URI = "content://com.hihonor.appmarket.commondata/item/wisepackage";
    private static final int INDEX_DOWNLOAD_TIME = 1;
    private static final int INDEX_INSTALL_TIME = 2;
    private static final int INDEX_WISE_PARAMS = 3;
    private static final int INDEX_CODE = 4;

    /**
     * 获取荣耀应用市场分发的智能分包参数
     * @param packageName
     * @return wiseParams
     */
    public static String getWiseParams(String packageName){

        String wiseParams = "";
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = Utils.getContext().getContentResolver();
        String selectionArgs[] = {packageName};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                LogUtil.i("packageName= " + packageName);
                if (cursor.getColumnCount() > INDEX_CODE)  {
                    // Column 0 is read as a long and columns 1 to 4 as strings; only column 3
                    // becomes the result.
                    LogUtil.i("clickTime  = " + cursor.getLong(0));
                    LogUtil.i("downloadTime  = " + cursor.getString(INDEX_DOWNLOAD_TIME));
                    LogUtil.i("installTime  = " + cursor.getString(INDEX_INSTALL_TIME));
                    LogUtil.i("wiseParams  = " + cursor.getString(INDEX_WISE_PARAMS));
                    LogUtil.i("code   = " + cursor.getString(INDEX_CODE));
                    wiseParams = cursor.getString(INDEX_WISE_PARAMS);
                } else {
                    LogUtil.e("荣耀智能分包 not support");
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return wiseParams;
    }

}
