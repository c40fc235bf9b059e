/*
 * Single hook receiving the PackageDetailBean fetched for the privacy link.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.PackageDetailBean;

public interface PrivacyUrlView {

    void addPrivacyUrl(PackageDetailBean packageDetailBean);
}
