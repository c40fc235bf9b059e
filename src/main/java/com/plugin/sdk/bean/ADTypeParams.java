package com.plugin.sdk.bean;

/**
 * Ad types handed to the ad plug-ins at init.
 */
public class ADTypeParams {
}
