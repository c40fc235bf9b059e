package com.plugin.sdk.callback;

/**
 * Result of the channel's GM top-up store.
 */
public interface IGmTopupCallback {
}
