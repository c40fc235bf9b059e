package com.plugin.sdk.callback;

/**
 * Answer of the channel's server-entry check.
 */
public interface ServerCanEnterCallBack {
}
