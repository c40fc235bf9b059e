package com.fenmevel.core.service;

import android.content.Context;
import android.os.Build;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.plugin.sdk.utils.RSAUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the services: the vendor hosts, the common parameters and one blocking JSON POST.
 * The request body is the common parameters plus "data", the request's own parameters encrypted
 * with RSAUtil; the reply is the envelope {code, msg, result}.
 */
public class BaseService {

    public static final String SDK_DOMAIN = "https://sdk.sdk-vendor.example/";
    public static final String PAY_DOMAIN = "https://pay.sdk-vendor.example/";
    public static final String REPORT_DOMAIN = "https://log.sdk-vendor.example/";
    /** System property naming the host of activateGame and inited; SDK_DOMAIN when unset. */
    public static final String SDK_DOMAIN_PROPERTY = "yl.sdk.domain";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The host used before activation has named the hosts. */
    protected static String bootDomain() {
        return System.getProperty(SDK_DOMAIN_PROPERTY, SDK_DOMAIN);
    }

    /** Device, package and (when logged in) user parameters sent with every request. */
    public static HashMap<String, String> commonParams() {
        Context context = Utils.getContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", Utils.getMetaData(SDKConfig.YL_GAME_ID));
        params.put("pkgid", Utils.getMetaData(SDKConfig.YL_PKG_ID));
        params.put("pkgbnd", context.getPackageName());
        params.put("promotion_id", YLManager.getInstance().getPromotionId());
        params.put("chid", String.valueOf(YLManager.getInstance().getPackageDetailBean().getChid()));
        params.put("os", "0");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("exmodel", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("sdkver", SDKConfig.sdk_version);
        params.put("devid", YLSharePreferences.getDevid(context));
        params.put("versioncode", String.valueOf(Utils.getAppVersionCode()));
        params.put("gameversion", Utils.getGameVersion());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        UserBean user = YLManager.getInstance().getUserBean();
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("token", user.getToken());
        }
        return params;
    }

    /** Builds the request's own parameters from key, value pairs. */
    protected static HashMap<String, Object> data(Object... keyValues) {
        HashMap<String, Object> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    /** The fields of a game-side object (pay or role data) as request parameters. */
    protected static HashMap<String, Object> fields(Object bean) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(bean), HashMap.class);
    }

    /** POSTs to host + path and parses the reply as type (a BaseBean type). */
    protected <T> T post(String host, String path, HashMap<String, Object> data, Type type) throws IOException {
        JsonObject body = new Gson().toJsonTree(commonParams()).getAsJsonObject();
        body.addProperty("data", RSAUtil.getEncryptionMap(data));
        Request request = new Request.Builder()
                .url(host.endsWith("/") ? host + path : host + "/" + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), type);
        }
    }

    /** The result of a bare-result request: null unless the code is 200. */
    protected static <T> T result(BaseBean<T> bean) {
        return bean != null && bean.getCode() == 200 ? bean.getResult() : null;
    }
}
