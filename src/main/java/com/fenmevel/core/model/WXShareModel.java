package com.fenmevel.core.model;

import android.graphics.Bitmap;

import com.plugin.sdk.callback.MYShareEventCallback;

/**
 * WeChat share request from the game. TYPE_IMAGE shares the bitmap itself; TYPE_WEBPAGE shares
 * url with title, description and the bitmap as thumbnail. scene is WeChat's
 * (0 chat, 1 moments).
 */
public class WXShareModel {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_WEBPAGE = 1;

    private int type;
    private int scene;
    private String title;
    private String description;
    private String url;
    private Bitmap bitmap;
    private MYShareEventCallback myShareEventCallback;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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
