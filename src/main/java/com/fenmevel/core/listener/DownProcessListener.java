package com.fenmevel.core.listener;

/**
 * Download progress; status codes are YJDownloadApk's DOWN_* and BTN_* constants.
 */
public interface DownProcessListener {

    void process(long total, long completed);

    void status(int status);
}
