package com.plugin.sdk.commons;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Channel requests of the plug-in layer. The body is BaseModel's JSON; the reply is the envelope
 * {code, msg, result}, parsed by the caller.
 */
public interface RequestAPI {

    @POST("channel/login")
    Call<ResponseBody> channelLogin(@Body RequestBody body);

    @POST("channel/createOrder")
    Call<ResponseBody> channelCreateOrder(@Body RequestBody body);

    @POST("channel/orderNotify")
    Call<ResponseBody> channelOrderNotify(@Body RequestBody body);
}
