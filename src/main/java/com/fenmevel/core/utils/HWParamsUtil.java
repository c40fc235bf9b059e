/*
 * Reads a tracking string for a package from an app-store content provider. The string is taken
 * from column 4 of the first row. The method returns "" when the query yields no cursor, the
 * cursor has fewer than five columns, or the query or a read throws. A non-empty value is parsed
 * as JSON only to log its channel, callback and task fields, and a parse failure still returns the
 * raw string.
 */
package com.fenmevel.core.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HWParamsUtil {

    /**
     * The provider is queried with the package name as the only selection argument; the index
     * constants below are column positions in its result.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;

    /**
     * 获取华为应用商店分发的track json
     * @param packageName
     * @return trackid
     */
    public static String getTrackId(String packageName){

        String trackId = "";
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = Utils.getContext().getContentResolver();
        String selectionArgs[] = {packageName};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                LogUtil.i("packageName= " + packageName);
                // The row is read only when the cursor has more than INDEX_TRACKID columns, i.e.
                // at least five, so that index 4 exists.
                if (cursor.getColumnCount() > INDEX_TRACKID)  {
                    LogUtil.i("enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    LogUtil.i("installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    LogUtil.i("download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    LogUtil.i("track id = " + cursor.getString(INDEX_TRACKID));
                    trackId = cursor.getString(INDEX_TRACKID);
                } else {
                    LogUtil.e("AppGallery not support");
                }
            }
        } catch (Exception e) {
            // Any exception from the query or the column reads returns "", and finally still
            // closes the cursor.
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if(!TextUtils.isEmpty(trackId)){
            try {
                // The parse feeds only the log lines. Both getString and get throw for a missing
                // key, so logging stops at the first absent field.
                JSONObject json = new JSONObject(trackId);
                LogUtil.i("json channel id = " + json.getString("channel"));
                LogUtil.i("json callback = " + json.get("callback"));
                LogUtil.i("json taskid = " + json.get("taskid"));
                LogUtil.i("json subTaskId = " + json.get("subTaskId"));
                LogUtil.i("json RTAID = " + json.get("RTAID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return trackId;
    }

}
