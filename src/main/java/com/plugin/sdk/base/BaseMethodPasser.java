package com.plugin.sdk.base;

/**
 * Result of a step that may be refused, such as a runtime permission request.
 */
public interface BaseMethodPasser {

    void onPass();

    void onFail();
}
