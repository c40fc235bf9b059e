/*
 * Requests one runtime permission named by the launching intent, reports the outcome to
 * PermissionUtil (1 for granted, 0 for denied), then closes. The permission name is read in
 * onCreate and the request is made in onStart with code 100101. onRequestPermissionsResult matches
 * that code before it reports and finishes.
 */
package com.plugin.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.plugin.sdk.utils.PermissionUtil;

public class PermissionsActivity extends Activity {

    private Activity activity;
    private String permission;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        // The caller supplies these as the "permission" and "message" string extras.
        permission = intent.getStringExtra("permission");
        message = intent.getStringExtra("message");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 权限请求码
            case 100101:
                // Only the first result is checked. An empty array, as when the request is
                // interrupted, counts as denied and reports 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermissionCallBack(1);
                } else {
                    PermissionUtil.requestPermissionCallBack(0);
                }
                // Finishing after the callback closes the activity whether or not the permission
                // was granted.
                activity.finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This code must equal the case label in onRequestPermissionsResult, or the result is
        // ignored and the activity stays open.
        ActivityCompat.requestPermissions(PermissionsActivity.this, new String[]{permission}, 100101);
    }
}
