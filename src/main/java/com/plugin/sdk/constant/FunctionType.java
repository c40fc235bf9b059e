package com.plugin.sdk.constant;

/**
 * Which page of a channel's GM store to open; passed through to the channel plug-in.
 */
public enum FunctionType {
}
