package com.fenmevel.core;

/**
 * Fixed SDK settings: the manifest meta-data keys of the game and package ids, the SDK version and
 * the asset file holding the server's RSA public key.
 */
public class SDKConfig {

    public static final String YL_GAME_ID = "YL_GAME_ID";
    public static final String YL_PKG_ID = "YL_PKG_ID";
    public static final String sdk_version = "1.0.3";
    public static final String PUBLIC_KEY = "yl_public_key.txt";
}
