package com.plugin.sdk.callback;

/**
 * Login events from a channel plug-in to the SDK.
 */
public interface LoginCallBack {

    /** The channel's user data, to be exchanged with the server for a user. */
    default void loginData(String channelId, String channelName, String channelUserData) {
    }

    void onLogoutResult(int code);

    default void switchAccount() {
    }

    /** Pay data the channel asks the server to verify. */
    default void verificationData(int payChannelType, String channelData) {
    }
}
