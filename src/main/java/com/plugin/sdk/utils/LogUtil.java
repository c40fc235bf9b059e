package com.plugin.sdk.utils;

/**
 * The plug-in layer logs through the core LogUtil.
 */
public class LogUtil extends com.fenmevel.core.utils.LogUtil {
}
