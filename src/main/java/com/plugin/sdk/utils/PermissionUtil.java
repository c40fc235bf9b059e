/*
 * Wraps Android runtime-permission checks and requests behind static helpers that report results
 * through the nested callback interfaces. Most helpers read the state with checkPermission and
 * judgePermission, then either call back at once or hand the denied permissions to
 * requestMorePermissions, which issues the single ActivityCompat request. A second flow, for one
 * permission, starts PermissionsActivity, keeps the caller's BaseMethodPasser in a static field,
 * and expects requestPermissionCallBack to be called later with the outcome. Both flows share the
 * "permissionStatus" flag in SharedPreferencesUtil: once it is false, the single-permission
 * requestPermission does nothing.
 */
package com.plugin.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.plugin.sdk.activity.PermissionsActivity;
import com.plugin.sdk.base.BaseMethodPasser;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Holds the callback from the most recent requestPermission(activity, permission, message,
     * passer) call; requestPermissionCallBack reads it, so that call must come first or the field
     * is still null.
     */
    private static BaseMethodPasser baseMethodPasser;//动态权限申请设置成功回调


    /**
     * Asks only for the permissions not yet granted; if all are granted, an empty array still goes
     * to requestPermissions and nothing reports back here.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> perList = checkMorePermissions(activity, permissions);
        requestMorePermissions(activity, perList, requestCode);
    }




    /**
     * 检查并申请多个权限
     *
     * @param activity
     * @param permissions
     * @param requestCode
     * @param callBack
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionUtil.PermissionRequestSuccessCallBack callBack) {

        // Collects the denied subset first, so the request dialog never lists a permission that is
        // already granted.
        List<String> perList = checkMorePermissions(activity, permissions);
        if (perList.size() == 0) {
            callBack.onHasPermission();
        } else {
            requestMorePermissions(activity, perList, requestCode);
        }
    }





    /**
     * 检查并申请单个权限
     *
     * @param activity
     * @param permission
     * @param requestCode
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode) {
        // The request goes through requestPermission, which returns silently once
        // SharedPreferencesUtil's permission status is false, so this call can end with no dialog
        // and no result.
        if (!checkPermission(activity, permission)) {
            requestPermission(activity, permission, requestCode);
        }
    }

    /**
     * 检查并申请单个权限
     *
     * @param activity
     * @param permission
     * @param requestCode
     * @param callBack
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
        // Same as the overload above, but reports an existing grant at once through callBack
        // instead of doing nothing.
        if (checkPermission(activity, permission)) {
            callBack.onHasPermission();
        } else {
            requestPermission(activity, permission, requestCode);
        }
    }


    /**
     * 检查多个权限
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static List<String> checkMorePermissions(Activity activity, String[] permissions) {

        // Keeps the input order; for example {A, B, C} with only B granted yields [A, C], and an
        // empty input yields an empty list.
        List<String> perList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (!checkPermission(activity, permissions[i])) {
                perList.add(permissions[i]);
            }
        }
        return perList;
    }

    /**
     * 检查多个权限
     *
     * @param activity
     * @param permissions
     * @param callBack
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {

        // Chooses the "don't ask" callback only when no denied permission may be asked again. For
        // example, with denied [A, B], if A may be asked and B may not, the loop breaks on A and
        // onUserHasAlreadyTurnedDown gets both A and B.
        List<String> perList = checkMorePermissions(activity, permissions);
        if (perList.size() == 0) {//全部权限通过
            callBack.onHasPermission();//权限通过
        } else {
            boolean isNoMorePermission = true;
            for (int i = 0; i < perList.size(); i++) {
                boolean isRequest = judgePermission(activity, perList.get(i));//判断是否需要 向用户解释，为什么要申请该权限
                if (isRequest) {//可以再次询问用户
                    isNoMorePermission = false;
                    break;
                }
            }

            // Both callbacks get only the denied permissions, not the full input array.
            String[] deniedPermissions = new String[perList.size()];
            perList.toArray(deniedPermissions);

            if (isNoMorePermission) {//不可再次询问用户
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedPermissions);
            } else {//可以再次询问用户
                callBack.onUserHasAlreadyTurnedDown(deniedPermissions);
            }

        }
    }




    /**
     * 检查指定权限
     *
     * @param activity
     * @param permission
     * @param callBack
     */
    public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {

        boolean ischeck = checkPermission(activity, permission);//检查权限
        if (ischeck) {//有此权限
            callBack.onHasPermission();
        } else {
            // A false from judgePermission also covers a permission that has never been requested,
            // so that case lands in the "don't ask" callback as well.
            boolean isRequest = judgePermission(activity, permission);//判断是否需要 向用户解释，为什么要申请该权限
            if (isRequest) { //可以再次询问用户
                callBack.onUserHasAlreadyTurnedDown(permission);
            } else {//不可再次询问用户
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }


    /**
     * 检查指定权限
     *
     * @return 是否具备权限
     */
    public static boolean checkPermission(Activity activity, String permission) {
        // Works for any Context-backed Activity; the result is true only for PERMISSION_GRANTED,
        // and any other code counts as not held.
        int permissionCode = ContextCompat.checkSelfPermission(activity, permission);//检查权限
        if (permissionCode == PackageManager.PERMISSION_GRANTED) {//有此权限
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断权限请求是否成功
     *
     * @param grantResults 结果数组
     * @return true:成功 false:失败
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        // Looks only at the first result, so it fits single-permission requests: {GRANTED, DENIED}
        // gives true, and an empty array gives false.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断是否需要 向用户解释，为什么要申请该权限，若可以再次弹出权限请求提示框，返回true
     *
     * @param activity
     * @param permission
     * @return true:现在可以发起权限请求 false:当前不可以发起权限请求,引导用户启动应用信息页面手动打开权限
     */
    public static boolean judgePermission(Activity activity, String permission) {

        // shouldShowRequestPermissionRationale is true only after an earlier denial without "don't
        // ask again"; it is false both before the first request and after a permanent denial.
        boolean isRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        if (isRequest) {//可以再次询问用户
            return true;
        } else {//不可再次询问用户
            return false;
        }
    }

    /**
     * 获取多个权限申请结果
     *
     * @param activity
     * @param permissions
     * @param callBack
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // The rule here is the reverse of the three-argument checkMorePermissions: one denied
        // permission that cannot be asked again is enough for the "don't ask" callback. The
        // callbacks receive the full permissions array passed in, not only the denied subset.
        List<String> perList = checkMorePermissions(activity, permissions);
        if (perList.size() == 0) {//全部权限通过
            callBack.onHasPermission();//权限通过
        } else {
            boolean isNoMorePermission = false;
            for (int i = 0; i < perList.size(); i++) {
                boolean isRequest = judgePermission(activity, perList.get(i));//判断是否需要 向用户解释，为什么要申请该权限
                if (!isRequest) {//存在不可再次询问的权限
                    isNoMorePermission = true;
                    break;
                }
            }
            if (isNoMorePermission) {//不可再次询问用户
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permissions);
            } else {//可以再次询问用户
                callBack.onUserHasAlreadyTurnedDown(permissions);
            }
        }
    }


    /**
     * 获取权限申请结果，并进行相关操作回调
     *
     * @param activity
     * @param permission
     * @param grantResults
     * @param callBack
     */
    public static void onRequestPermissionResult(Activity activity, String permission, int[] grantResults, PermissionCheckCallBack callBack) {

        // Decides from grantResults rather than by querying the permission again, so the caller
        // must pass the array from onRequestPermissionsResult for this same single permission.
        boolean hasPermission = isPermissionRequestSuccess(grantResults);//判断权限请求是否成功
        if (hasPermission) {//权限申请成功
            //权限请求成功
            callBack.onHasPermission();
        } else {//权限申请失败,用户不在提示
            //权限请求失败
            boolean isRequest = judgePermission(activity, permission);//判断是否需要 向用户解释，为什么要申请该权限
            if (isRequest) {//可以再次询问用户
                callBack.onUserHasAlreadyTurnedDown(permission);//权限请求失败,但可以再次弹出权限请求
            } else {
                //权限请求失败,启动应用信息页面手动打开权限
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }

    }


    /**
     * 申请多个权限
     *
     * @param activity
     * @param perList
     * @param requestCode
     */
    public static void requestMorePermissions(Activity activity, List<String> perList, int requestCode) {

        // Converts the list into a correctly sized array for the String[] overload, which does the
        // actual request.
        String[] permissions = new String[perList.size()];
        perList.toArray(permissions);
        requestMorePermissions(activity, permissions, requestCode);
    }

    /**
     * 申请多个权限
     *
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives asynchronously in the activity's onRequestPermissionsResult under
        // requestCode; this method returns at once.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请单个权限
     *
     * @param activity
     * @param permission
     * @param requestCode
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The status defaults to true and becomes false only through setPermissionStatus(false),
        // for example from requestPermissionCallBack(0); after that, every single-permission
        // request through here is skipped.
        if(! SharedPreferencesUtil.getPermissionStatus())return;//权限申请被拒
        String[] permissions = new String[]{permission};
        requestMorePermissions(activity, permissions, requestCode);
    }


    /**
     * 申请指定权限
     *
     * @param activity                        上下文
     * @param permission                      指定权限
     * @param message                         获取权限描述
     * @param baseMethodPasser                权限申请回调
     */
    public static void requestPermission(Activity activity, String permission, String message, BaseMethodPasser baseMethodPasser) {
        // Stored before the branch, so a later requestPermissionCallBack reaches this passer even
        // when onFail was already called below.
        PermissionUtil.baseMethodPasser = baseMethodPasser;
        // The message string doubles as the SharedPreferences key, so each distinct message starts
        // PermissionsActivity at most once per install. On every later call with the same message,
        // onFail is called at once.
        if (!(SharedPreferencesUtil.getAuthorityState(message))) {//未做询问
            SharedPreferencesUtil.setAuthorityState(message);
            Intent intent = new Intent(activity, PermissionsActivity.class);
            intent.putExtra("message",message);
            intent.putExtra("permission",permission);
            activity.startActivity(intent);
        } else{
            baseMethodPasser.onFail();//已做询问
        }
    }

    /**
     * 权限申请业务回调
     * @param status 权限状态
     */
    public static void requestPermissionCallBack(int status){
        // Only 0 and 1 are acted on. 0 also sets the stored permission status to false, which
        // blocks later single-permission requests through requestPermission; any other value is
        // ignored.
        switch (status) {
            case 0:
                SharedPreferencesUtil.setPermissionStatus(false);
                baseMethodPasser.onFail();//权限不通过回调
                break;
            case 1:
                baseMethodPasser.onPass();//权限通过
                break;
            default:
                break;
        }
    }

    //跳转到设置界面
    public static void toAppSetting(Activity activity) {
        // FLAG_ACTIVITY_NEW_TASK makes the settings page open as its own task. The "package" URI
        // names this app, so the system opens its application-details screen, where the user can
        // grant a permission by hand.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        mIntent.setData(uri);
        activity.startActivity(mIntent);
    }


    /**
     * For callers that only need to know the permission is already held; a request, if one is
     * made, reports back through the activity instead.
     */
    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }


    /**
     * Any one check calls exactly one of these three methods.
     */
    public interface PermissionCheckCallBack {
        void onHasPermission();//已经同意

        void onUserHasAlreadyTurnedDown(String... permissions);//之前被拒绝，可以再次询问用户

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions);//有DontAskAgain时，之前被拒绝
    }

}
