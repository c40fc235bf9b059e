/*
 * Shows the first-run agreement dialog over a background image read from assets. Once that dialog
 * is dismissed, it registers the device identifier library and starts the activity whose class
 * name came in the launching intent. The dialog gets its agreement link from the presenter held by
 * YLAPI. If there is no presenter, the activity finishes at once and nothing is launched.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.base.IPresenter;
import com.fenmevel.core.dialog.YJFirstAgreementDialog;
import com.fenmevel.core.utils.CommonUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 第一次同意协议跳转
 */
public class AgreementSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no stream comes back, the window simply keeps its theme background.
        InputStream inputStream =  CommonUtils.getAssetsInputStream(this, "yl_splash_bg.png");
        if (inputStream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                // The stream is closed right after decoding. A failure to close is ignored because
                // the bitmap is already decoded.
                inputStream.close();
            } catch (IOException ignored) {
            }
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            getWindow().setBackgroundDrawable(drawable);
        }

        IPresenter iPresenter = YLAPI.getInstance().getmPresenter();
        if (iPresenter == null){
            finish();
            return;
        }
        YJFirstAgreementDialog firstAgreementDialog = new YJFirstAgreementDialog(AgreementSplashActivity.this, iPresenter.getRegisterAgreementUrl());

        firstAgreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, however it is caused, registers the identifier and moves on.
                // finish() before jump() is harmless because jump() starts the next screen with
                // FLAG_ACTIVITY_NEW_TASK and does not need this activity afterwards.
                DeviceIdentifier.register(Utils.getApplication());
                finish();
                jump();
            }
        });
        firstAgreementDialog.show();
    }



    private void jump() {
        try {
            Intent intent = new Intent();
            LogUtil.d("jumpActivity:" + getIntent().getStringExtra("mainActivityName"));
            // The target comes from the mainActivityName extra. If that extra is missing, the
            // ComponentName constructor throws, and the catch below only logs it.
            intent.setComponent(new ComponentName(AgreementSplashActivity.this, getIntent().getStringExtra("mainActivityName")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
    }
}
