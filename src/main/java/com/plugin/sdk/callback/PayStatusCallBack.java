package com.plugin.sdk.callback;

/**
 * Pay outcome from a channel plug-in.
 */
public interface PayStatusCallBack {

    void paySuccessful();

    void payFailed();

    void closePay();

    void verificationData(int payChannelType, String channelData);
}
