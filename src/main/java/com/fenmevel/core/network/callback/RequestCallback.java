package com.fenmevel.core.network.callback;

/**
 * Receives the result of one request on the main thread; the result is null when it failed.
 */
public interface RequestCallback<T> {

    void onRequestFinished(String flag, T result);
}
