package com.fenmevel.core.model;

import com.plugin.sdk.callback.MYShareEventCallback;

/**
 * Douyin share request from the game; the result goes to its callback.
 */
public class DYShareModel {
    private MYShareEventCallback myShareEventCallback;

    public MYShareEventCallback getMyShareEventCallback() {
        return myShareEventCallback;
    }

    public void setMyShareEventCallback(MYShareEventCallback myShareEventCallback) {
        this.myShareEventCallback = myShareEventCallback;
    }
}
