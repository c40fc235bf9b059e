package com.plugin.sdk.base;

import java.util.HashMap;

/**
 * Given to plugins at init so they can hand events back to the SDK for reporting.
 */
public interface ReportData {

    void report(String eventName, HashMap<String, String> params);
}
