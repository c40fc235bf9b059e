/*
 * Reward-video events an ad plugin reports back: show, bar click, reward, skip, completion, close
 * and errors.
 */
package com.plugin.sdk.callback;

public interface ADCallback {

    void onAdVideoBarClick();

    void onAdClose();

    void onAdShow();

    void onError(String msg);

    void onRewardArrived();

    void onSkippedVideo();

    void onVideoComplete();
}
