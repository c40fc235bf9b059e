package com.plugin.sdk.bean;

/**
 * Ad network data reported with a placement id.
 */
public class ADDataBean {
}
