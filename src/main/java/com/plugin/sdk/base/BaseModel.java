/*
 * Base for network models. Each instance builds its own Retrofit client and RequestAPI, with the
 * base URL chosen by the status passed to the constructor and an OkHttp client that logs traffic.
 * Subclasses use requestAPI for calls and conversionData to build a JSON body whose data field
 * holds raw JSON text.
 */
package com.plugin.sdk.base;

import com.fenmevel.core.YLManager;
import com.plugin.sdk.commons.RequestAPI;
import com.plugin.sdk.interceptor.HttpLoggingInterceptor;
import com.plugin.sdk.utils.JsonUtil;
import com.plugin.sdk.utils.LogUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class BaseModel {

    /**
     * Constructor status codes: 0 uses a fixed host, 2 the pay URL and 3 the report URL. Any other
     * value, such as 1, falls to the default SDK URL from YLManager.
     */
    private final int SDK_URL = 0;
    private final int PAY_URL = 2;
    private final int LOG_URL = 3;
    protected Retrofit retrofit;
    protected RequestAPI requestAPI;
    public BaseModel(int status) {
        String url;
        switch (status){
            case SDK_URL:
                url = "https://sdk.example";
                break;
            case PAY_URL:
                url=YLManager.getInstance().getPayUrl();
                break;
            case LOG_URL:
                url=YLManager.getInstance().getReportUrl();
                break;
            default:
                url=YLManager.getInstance().getSDKUrl();
                break;
        }

        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a URL it cannot parse, so a
        // bad value from YLManager fails here.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(interceptor().build())
                .build();
        requestAPI = retrofit.create(RequestAPI.class);
    }

    /**
     * Copies each non-null value, as its string form, into a key-sorted map, drops any "data"
     * entry and serialises the rest. It then cuts the closing brace and appends data unquoted.
     * Example: params {b=2, a=1, data=x} with data "[1]" give {"a":"1","b":"2","data":[1]} when
     * JsonUtil writes the map as a JSON object. data must itself be valid JSON text.
     */
    protected String conversionData(SortedMap<String, Object> params, String data) {
        SortedMap<String, Object> stringMap = new TreeMap<>();
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                stringMap.put(key, params.get(key).toString());
            }
        }
        stringMap.remove("data");
        String stringMapToJson = JsonUtil.serialize(stringMap);
        String removeLastString = stringMapToJson.substring(0, stringMapToJson.length() - 1);
        return removeLastString + ",\"data\":" + data + "}";
    }

    /**
     * Returns an unbuilt builder so subclasses can add more before building. The constructor calls
     * this method, so an override runs before the subclass's own fields are initialised.
     */
    protected OkHttpClient.Builder interceptor() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("PRIDEVIO_HTTP");
        // BODY level only when LogUtil logging is on; BASIC otherwise.
        if (LogUtil.isOpenLog()) {
            httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        client.addInterceptor(httpLoggingInterceptor);
        return client;
    }
}
