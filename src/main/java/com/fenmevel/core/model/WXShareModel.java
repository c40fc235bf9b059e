package com.fenmevel.core.model;

import android.graphics.Bitmap;

import com.plugin.sdk.callback.MYShareEventCallback;

/**
 * WeChat share request from the game: the bitmap to share, and the callback that WXEntryActivity
 * gives WeChat's answer to.
 */
public class WXShareModel {
    private Bitmap bitmap;
    private MYShareEventCallback myShareEventCallback;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public MYShareEventCallback getMyShareEventCallback() {
        return myShareEventCallback;
    }

    public void setMyShareEventCallback(MYShareEventCallback myShareEventCallback) {
        this.myShareEventCallback = myShareEventCallback;
    }
}
