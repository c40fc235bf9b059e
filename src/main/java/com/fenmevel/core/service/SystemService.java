/*
 * Calls fall into two groups. activateGame and inited go to bootDomain(), which is the
 * yl.sdk.domain system property or else SDK_DOMAIN. The rest use YLManager's SDK or report URL.
 * Calls returning a bare result go through result(), which yields null on a non-200 code or a null
 * reply; the others return the whole envelope for the caller to check. Every call blocks on the
 * HTTP request.
 */
package com.fenmevel.core.service;

import android.content.Context;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.ProtocolBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.google.gson.reflect.TypeToken;

/**
 * Activation, agreements, verification codes, online time, random accounts, forgotten password
 * and reporting.
 */
public class SystemService extends BaseService {

    /** type is the VerifyEnum name, drive the DriveEnum name. */
    public BaseBean getVerificationCode(DriveEnum drive, VerifyEnum type, String phone) throws Exception {
        // The request carries the constants' name() strings, not ordinals, so renaming an enum
        // constant changes what the server receives.
        return post(YLManager.getInstance().getSDKUrl(), "system/getVerificationCode",
                data("drive", drive.name(), "type", type.name(), "phone", phone), BaseBean.class);
    }

    /** The package config, or null when the server does not know the game package. */
    public PackageDetailBean activateGame(Context context) throws Exception {
        // result() maps any non-200 code to null, so null covers every rejected reply, not only an
        // unknown package.
        return result(post(bootDomain(), "system/activateGame", data(),
                new TypeToken<BaseBean<PackageDetailBean>>() {}.getType()));
    }

    /** The agreement URLs, asked before activation. */
    public ProtocolBean inited(Context context) throws Exception {
        return result(post(bootDomain(), "system/inited", data(),
                new TypeToken<BaseBean<ProtocolBean>>() {}.getType()));
    }

    public BaseBean sendOnline() throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "system/sendOnline", data(), BaseBean.class);
    }

    public BaseBean reportedData(String media, String extension, String promotionId) throws Exception {
        // Sent to the report host, not the SDK host, as is reportedEvent.
        return post(YLManager.getInstance().getReportUrl(), "report/reportedData",
                data("media", media, "extension", extension, "promotion_id", promotionId), BaseBean.class);
    }

    public BaseBean reportedEvent(String eventKey) throws Exception {
        return post(YLManager.getInstance().getReportUrl(), "report/reportedEvent",
                data("eventkey", eventKey), BaseBean.class);
    }

    public RandomAccountBean getRandomAccount() throws Exception {
        // Null means a non-200 code or an empty reply; network errors throw from post instead.
        return result(post(YLManager.getInstance().getSDKUrl(),
                "system/getRandomAccount", data(), new TypeToken<BaseBean<RandomAccountBean>>() {}.getType()));
    }

    public BaseBean forgetPassword(String phone, String password, String code) throws Exception {
        return post(YLManager.getInstance().getSDKUrl(), "system/forgetPassword",
                data("phone", phone, "password", password, "code", code), BaseBean.class);
    }
}
