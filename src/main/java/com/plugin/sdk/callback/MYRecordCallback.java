/*
 * Single-method callback that receives a MYVideo result.
 */
package com.plugin.sdk.callback;

import com.fenmevel.core.model.MYVideo;

public interface MYRecordCallback {

    void onResult(MYVideo video);
}
