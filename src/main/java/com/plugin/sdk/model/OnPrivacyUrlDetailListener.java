/*
 * A PackageDetailBean result, or a failure with a request code, a code and a message.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.PackageDetailBean;

public interface OnPrivacyUrlDetailListener {

    void onSuccessPrivacyUrl(PackageDetailBean response);

    void onFailure(int requestCode, int code, String message);
}
