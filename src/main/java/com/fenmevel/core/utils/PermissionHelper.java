/*
 * Tracks runtime permission requests in one shared instance, keyed by a string, so that a grant or
 * denial can be routed back to the callback that asked for it. A request is stored in
 * permissionRequestMap before PermissionUtils is asked to prompt, with permissionGrant as the
 * grant listener. When a grant arrives, or when onResume follows notifyStartSetting, each stored
 * request is re-checked against live permission state; fully granted ones fire their callback and
 * are removed, and the rest are replayed through onRequestPermissionsResult so their denied
 * callback can run. The Activity must forward its own onRequestPermissionsResult to the method of
 * that name here.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限封装类
 *
 */

public class PermissionHelper {
    private static final String KEY_FIRST_REQUEST = "yj_first_request";//标记，是否第一次请求

    /**
     * Sentinel request code: when passed to permissionGrant, it matches every stored request
     * regardless of that request's own code.
     */
    private static final int PERMISSION_RESUME = -11239;

    /**
     * Pending requests by key; a ConcurrentHashMap, so entries can be removed through its iterator
     * during the loops below.
     */
    public Map<String, PermissionRequest> permissionRequestMap;
    private static PermissionHelper singleton = null;
    private Context mContext;
    private PermissionUtils.PermissionGrant permissionGrant;
    /**
     * Set by notifyStartSetting and cleared by the next onResume, so a resume re-checks
     * permissions at most once per setting trip.
     */
    private boolean gotoSetting = false;
    private Activity activity;

    private PermissionHelper(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold the
        // caller's Activity through this field.
        this.mContext = context.getApplicationContext();
        permissionRequestMap = new ConcurrentHashMap<>();
        permissionGrant = new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode, PermissionUtils.Permission... permissions) {
                permissionGrant(requestCode);
            }
        };
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PermissionHelper getInstance(Context context) {
        synchronized (PermissionHelper.class) {
            if (singleton == null) {
                singleton = new PermissionHelper(context);
            }
        }
        return singleton;
    }

    /**
     * Re-checks every pending request, not just the one matching requestCode. A request whose
     * permissions are all granted fires its callback and is removed only when the code matches or
     * is PERMISSION_RESUME; otherwise it stays. A request with any permission still missing is
     * replayed as a denial using the grant codes getResult just wrote into grantArray.
     */
    private void permissionGrant(int requestCode) {
        Iterator<Map.Entry<String, PermissionRequest>> it = permissionRequestMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PermissionRequest> entry = it.next();
            PermissionRequest request = entry.getValue();
            boolean result = request.getResult(mContext);
            if (result) {
                if (request.permissionCallback != null && (requestCode == PERMISSION_RESUME || requestCode == request.requestCode)) {
                    request.permissionCallback.onPermissionGranted(request.key, request.permissionsArray);
                    it.remove();
                }
            } else {
                LogUtil.w("PermissionRequest Denied:" + entry.getKey());
                onRequestPermissionsResult(request.activity, request.requestCode, request.permissionsArray, request.grantArray);
            }
            LogUtil.i("PermissionRequest:" + entry.getKey() + ", result:" + result);
        }
    }

    private void reqPer(Activity activity, String key, boolean isForce, PermissionGrantedCallback permissionCallback, PermissionDeniedCallback deniedCallback, String... permissions) {
        PermissionRequest request = new PermissionRequest(key, permissionCallback, deniedCallback, permissions);
        request.setActivity(activity);
        request.setForce(isForce);
        // A request with the same key replaces the earlier one, so only the newest callback for a
        // key is kept.
        permissionRequestMap.put(key, request);
        // 申请权限
        if (request.permissions.length == 1) {
            PermissionUtils.requestPermission(activity, request.permissions[0], permissionGrant);
        } else {
            PermissionUtils.requestMultiPermissions(activity, permissionGrant, PermissionUtils.Permission.names(request.permissions));
        }
    }

    /**
     * 检查权限
     */
    public boolean hasPermission(Context context,String permission){
        return PermissionUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限
     */
    public boolean hasPermission(Context context, String... permissions) {
        boolean ok = true;
        for (String permission : permissions) {
            ok = PermissionUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!ok) {
                break;
            }
        }
        return ok;
    }

    /**
     * Returns the stored flag (true if never saved) and then clears it, so only the first call
     * after a reset sees true.
     */
    boolean isFirstRequestPermission() {
        boolean isFirst = YLSharePreferences.get(mContext, KEY_FIRST_REQUEST, true);
        YLSharePreferences.save(mContext, KEY_FIRST_REQUEST, false);
        return isFirst;
    }

    void notifyStartSetting() {
        this.gotoSetting = true;
    }

    /**
     * 在Activity的onRequestPermissionsResult()中调用此方法
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissionRequestMap == null || permissionRequestMap.size() == 0) {
            return;
        }
        PermissionUtils.PermissionDeny deniedCallback = new PermissionUtils.PermissionDeny() {
            @Override
            public boolean onPermissionDenied(int requestCode, String... permissions) {
                LogUtil.w("requestCode Denied:" + requestCode);
                Iterator<Map.Entry<String, PermissionRequest>> it = permissionRequestMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, PermissionRequest> entry = it.next();
                    PermissionRequest request = entry.getValue();
                    List<String> original = new ArrayList<>(Arrays.asList(request.permissionsArray));
                    List<String> denieds = new ArrayList<>(Arrays.asList(permissions));
                    boolean handled = false;
                    // 判断是否须拒绝
                    if (!denieds.retainAll(original) || !denieds.isEmpty()) {
                        if (request.deniedCallback != null) {
                            handled = request.deniedCallback.onPermissionDenied(entry.getKey(), permissions);
                        }
                        if (handled) {
                            // The first denied callback returning true stops the loop; later
                            // matching requests are not told.
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        PermissionUtils.requestPermissionsResult(activity, requestCode, permissions, grantResults, permissionGrant, deniedCallback);
    }

    /**
     * Re-checks pending requests only after notifyStartSetting, so an ordinary resume does
     * nothing.
     */
    public void onResume(Activity activity) {
        LogUtil.i("permissionRequestMap onResume:" + gotoSetting + ",permissionRequestMap:" + permissionRequestMap.size());
        if (!gotoSetting) {
            return;
        }
        gotoSetting = false;
        if (permissionRequestMap == null || permissionRequestMap.size() == 0) return;
        permissionGrant(PERMISSION_RESUME);
    }


    public void requestPermission(Activity activity, PermissionGrantedCallback callback, String... permissions) {
        requestPermission(activity,null,callback,permissions);
    }

    public void requestPermission(Activity activity, String key, PermissionGrantedCallback callback, PermissionDeniedCallback deniedCallback, String... permissions) {
        // Until preferences are initialised, the callback is told the permissions are granted
        // without any check or prompt.
        if (!YLSharePreferences.isInitFinish) {
            callback.onPermissionGranted(key, permissions);
            return;
        }
        boolean firstRequest = YLSharePreferences.get(mContext, KEY_FIRST_REQUEST, true);
        // isInitFinish is always true when this line is reached, so the scene check in the
        // overload below is skipped on this path, and the request is stored as forced.
        requestPermission(activity,key,firstRequest, YLSharePreferences.isInitFinish,callback, deniedCallback, permissions);
    }


    public void requestPermission(Activity activity,String key, PermissionGrantedCallback callback, String... permissions) {
        requestPermission(activity,key,callback,null,permissions);
    }



    public void requestPermission(Activity activity, String key, boolean firstRequest, boolean isInitFinish, PermissionGrantedCallback callback, PermissionDeniedCallback deniedCallback, String... permissions) {
        if(TextUtils.isEmpty(key)){
            // Without a key, one is built from the Activity's class name plus a code for the
            // permission set, so repeat requests from the same screen for the same permissions
            // share a key.
            key = activity.getClass().getSimpleName() + PermissionUtils.Permission.code(permissions);
        }
        // The scene gate applies only when isInitFinish is false; if the scene may not be asked
        // again, the callback is told the permissions are granted without prompting.
        if(!isInitFinish && !YLSharePreferences.checkSceneRequestEnable(activity, key)){
            LogUtil.i("this scene:" + key + " not need to request permission");
            callback.onPermissionGranted(key,permissions);
            return;
        }
        // The request time is recorded before prompting, so the scene check counts this attempt
        // even if the user never answers.
        YLSharePreferences.saveSceneReqTime(activity, key);
        YLSharePreferences.save(mContext, KEY_FIRST_REQUEST, firstRequest);
        LogUtil.i("requestPermission,isForce:" + isInitFinish + ",key:" + key);
        reqPer(activity, key, isInitFinish, callback, deniedCallback, permissions);
    }

    public interface PermissionGrantedCallback {
        void onPermissionGranted(String key, String... permissions);
    }

    public interface PermissionDeniedCallback {
        boolean onPermissionDenied(String key, String... permissions);
    }

    class PermissionRequest {
        String key;
        PermissionUtils.Permission[] permissions;
        String[] permissionsArray;
        int[] grantArray;
        /**
         * Defaults to PermissionUtils.CODE_MULTI_PERMISSION and is replaced by the single
         * permission's own code when only one is requested; permissionGrant matches incoming codes
         * against it.
         */
        int requestCode;//单个权限时取该权限的code，否则为100
        PermissionGrantedCallback permissionCallback;
        PermissionDeniedCallback deniedCallback;
        Activity activity;//标记，从哪个activity触发的
        boolean isForce = true;//标记，是否强制申请权限。

        public PermissionRequest(String key, PermissionGrantedCallback permissionCallback, PermissionDeniedCallback deniedCallback, String permissionName) {
            this(key, PermissionUtils.Permission.valuesOf(permissionName), permissionCallback,deniedCallback);
        }

        public PermissionRequest(String key, PermissionGrantedCallback permissionCallback, PermissionDeniedCallback deniedCallback, String... permissionNameArray) {
            this(key, PermissionUtils.Permission.subValues(permissionNameArray), permissionCallback, deniedCallback);
        }

        private PermissionRequest(String key, PermissionUtils.Permission permission, PermissionGrantedCallback permissionCallback, PermissionDeniedCallback deniedCallback) {
            this(key, new PermissionUtils.Permission[]{permission}, permissionCallback,deniedCallback);
        }

        private PermissionRequest(String key, PermissionUtils.Permission[] permissions, PermissionGrantedCallback permissionCallback, PermissionDeniedCallback deniedCallback) {
            this.key = key;
            this.permissions = permissions;
            this.permissionCallback = permissionCallback;
            this.deniedCallback = deniedCallback;
            this.permissionsArray = PermissionUtils.Permission.names(permissions);
            // Same length as permissions; it holds nothing useful until getResult fills it.
            this.grantArray = new int[this.permissions.length];
            this.requestCode = PermissionUtils.CODE_MULTI_PERMISSION;
            if (this.permissions.length == 1) {
                this.requestCode = this.permissions[0].getCode();
            }
        }

        /**
         * Checks every permission without stopping early, so grantArray always holds a fresh
         * result for each index. It returns true only if all are granted, and also returns true
         * for an empty permission list.
         */
        boolean getResult(Context context) {
            boolean ok = true;
            int i = 0;
            for (PermissionUtils.Permission permission : permissions) {
                int result = PermissionUtils.checkSelfPermission(context, permission.getPermission());
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ok = false;
                }
                grantArray[i] = result;
                i++;
            }
            return ok;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setForce(boolean isForce) {
            this.isForce = isForce;
        }

    }

}
