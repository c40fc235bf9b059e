package com.fenmevel.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check, request and result dispatch. A single permission is requested with
 * its own {@link Permission#getCode()}, several at once with {@link #CODE_MULTI_PERMISSION}.
 */
public class PermissionUtils {
    public static final int CODE_MULTI_PERMISSION = 100;

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Grants at once when already held, otherwise asks the user.
     */
    public static void requestPermission(Activity activity, Permission permission, PermissionGrant grant) {
        if (checkSelfPermission(activity, permission.getPermission()) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(permission.getCode(), permission);
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission.getPermission()}, permission.getCode());
    }

    /**
     * Asks only for the permissions not yet held; grants at once when all are held.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION, Permission.subValues(permissions));
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
    }

    /**
     * Dispatches a result of one of this class's requests: all granted to grant, else the denied
     * ones to deny. Other request codes and interrupted requests (no results) are ignored.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                PermissionGrant grant, PermissionDeny deny) {
        boolean ours = requestCode == CODE_MULTI_PERMISSION || (requestCode >= Permission.CODE_BASE
                && requestCode < Permission.CODE_BASE + Permission.values().length);
        if (!ours || grantResults == null || grantResults.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            grant.onPermissionGranted(requestCode, Permission.subValues(permissions));
        } else if (deny != null) {
            deny.onPermissionDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode, Permission... permissions);
    }

    public interface PermissionDeny {
        /**
         * @return true when the denial was handled
         */
        boolean onPermissionDenied(int requestCode, String... permissions);
    }

    /**
     * The runtime (dangerous) permissions; any other permission is granted at install and needs no
     * request. Request code = 1000 + ordinal.
     */
    public enum Permission {
        READ_CALENDAR(Manifest.permission.READ_CALENDAR),
        WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR),
        CAMERA(Manifest.permission.CAMERA),
        READ_CONTACTS(Manifest.permission.READ_CONTACTS),
        WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS),
        GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
        ACCESS_BACKGROUND_LOCATION(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
        ACCESS_MEDIA_LOCATION(Manifest.permission.ACCESS_MEDIA_LOCATION),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        READ_PHONE_NUMBERS(Manifest.permission.READ_PHONE_NUMBERS),
        CALL_PHONE(Manifest.permission.CALL_PHONE),
        ANSWER_PHONE_CALLS(Manifest.permission.ANSWER_PHONE_CALLS),
        READ_CALL_LOG(Manifest.permission.READ_CALL_LOG),
        WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG),
        ADD_VOICEMAIL(Manifest.permission.ADD_VOICEMAIL),
        USE_SIP(Manifest.permission.USE_SIP),
        BODY_SENSORS(Manifest.permission.BODY_SENSORS),
        ACTIVITY_RECOGNITION(Manifest.permission.ACTIVITY_RECOGNITION),
        SEND_SMS(Manifest.permission.SEND_SMS),
        RECEIVE_SMS(Manifest.permission.RECEIVE_SMS),
        READ_SMS(Manifest.permission.READ_SMS),
        RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH),
        RECEIVE_MMS(Manifest.permission.RECEIVE_MMS),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES),
        READ_MEDIA_VIDEO(Manifest.permission.READ_MEDIA_VIDEO),
        READ_MEDIA_AUDIO(Manifest.permission.READ_MEDIA_AUDIO),
        BLUETOOTH_SCAN(Manifest.permission.BLUETOOTH_SCAN),
        BLUETOOTH_CONNECT(Manifest.permission.BLUETOOTH_CONNECT),
        BLUETOOTH_ADVERTISE(Manifest.permission.BLUETOOTH_ADVERTISE),
        NEARBY_WIFI_DEVICES(Manifest.permission.NEARBY_WIFI_DEVICES),
        POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS);

        static final int CODE_BASE = 1000;
        private final String permission;

        Permission(String permission) {
            this.permission = permission;
        }

        public int getCode() {
            return CODE_BASE + ordinal();
        }

        public String getPermission() {
            return permission;
        }

        /**
         * The constant for an Android permission name, or null when it is not a runtime permission.
         */
        public static Permission valuesOf(String permission) {
            for (Permission p : values()) {
                if (p.permission.equals(permission)) {
                    return p;
                }
            }
            return null;
        }

        /**
         * The constants for the given names, leaving out names that are not runtime permissions.
         */
        public static Permission[] subValues(String... permissions) {
            List<Permission> list = new ArrayList<>();
            for (String name : permissions) {
                Permission p = valuesOf(name);
                if (p != null) {
                    list.add(p);
                }
            }
            return list.toArray(new Permission[0]);
        }

        public static String[] names(Permission... permissions) {
            String[] names = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                names[i] = permissions[i].permission;
            }
            return names;
        }

        /**
         * The request codes of the given names joined as "_1002_1010" (runtime permissions only).
         */
        public static String code(String... permissions) {
            StringBuilder sb = new StringBuilder();
            for (Permission p : subValues(permissions)) {
                sb.append('_').append(p.getCode());
            }
            return sb.toString();
        }
    }
}
