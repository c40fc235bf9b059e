/*
 * Each load method fills a parameter map and stores its view in the inherited field. It then
 * builds a Model for the right host and passes the Retrofit call to send, together with the reply
 * type and a request code. send runs the call synchronously inside the SDK's request pool and
 * parses the reply with Gson. In the callback it dispatches on the request code. A later load call
 * replaces the stored view, so the field always names the most recent caller.
 */
package com.plugin.sdk.persenter;

import com.fenmevel.core.IRequest;
import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.service.BaseService;
import com.fenmevel.core.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plugin.sdk.base.BaseModel;
import com.plugin.sdk.base.BasePresenterImpl;
import com.plugin.sdk.commons.RequestAPI;
import com.plugin.sdk.utils.RSAUtil;
import com.plugin.sdk.view.LoginView;
import com.plugin.sdk.view.PayView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Channel login and channel orders: the server swaps the channel's login data for a UserBean,
 * creates orders and reports their pay state. Results go to BasePresenterImpl's listener methods
 * on the main thread; failures to onFailure with this class's request codes.
 */
public class PresenterImpl extends BasePresenterImpl {

    /**
     * Request codes are passed to onFailure so a listener can tell which of the three calls
     * failed.
     */
    private static final int CHANNEL_LOGIN = 2001;
    private static final int CHANNEL_CREATE_ORDER = 4001;
    private static final int CHANNEL_ORDER_NOTIFY = 4002;
    /**
     * The type tokens keep the generic argument, so Gson builds a UserBean or PayBean as the
     * result instead of a map.
     */
    private static final Type USER = new TypeToken<BaseBean<UserBean>>() {}.getType();
    private static final Type PAY = new TypeToken<BaseBean<PayBean>>() {}.getType();

    /** BaseModel on the SDK host (status 1) or the pay host (status 2). */
    private static class Model extends BaseModel {

        Model(int status) {
            super(status);
        }

        RequestAPI api() {
            return requestAPI;
        }

        /** Common parameters plus "data", the given parameters encrypted by RSAUtil. */
        RequestBody body(HashMap<String, Object> data) {
            // The common parameters are copied into a TreeMap, so they are ordered by key. The
            // encrypted data is wrapped in double quotes before being handed to conversionData.
            String json = conversionData(new TreeMap<String, Object>(BaseService.commonParams()),
                    "\"" + RSAUtil.getEncryptionMap(data) + "\"");
            // The body is sent as UTF-8 JSON.
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
    }

    public void loadChannelLogin(String channelId, String channelName, String channelUserData, LoginView view) {
        // Overwrites the shared loginView field; a second login started before the first answers
        // replaces the earlier view.
        loginView = view;
        HashMap<String, Object> data = new HashMap<>();
        data.put("channel_id", channelId);
        data.put("channel_name", channelName);
        data.put("channel_data", channelUserData);
        Model model = new Model(1);
        send(model.api().channelLogin(model.body(data)), USER, CHANNEL_LOGIN);
    }

    public void loadChannelCreateOrder(YLPayParams payParams, String channelId, PayView view) {
        payView = view;
        Gson gson = new Gson();
        // The Gson round trip turns the pay params' fields into a raw map. Numbers come back as
        // Double, so a field of 6 becomes 6.0.
        HashMap<String, Object> data = gson.fromJson(gson.toJson(payParams), HashMap.class);
        // Put after the conversion, so it replaces any channel_id field the pay params already
        // carried.
        data.put("channel_id", channelId);
        Model model = new Model(2);
        send(model.api().channelCreateOrder(model.body(data)), PAY, CHANNEL_CREATE_ORDER);
    }

    public void loadChannelOrderNotify(String channelId, String channelName, String channelData, PayBean payBean,
            PayView view) {
        payView = view;
        HashMap<String, Object> data = new HashMap<>();
        data.put("channel_id", channelId);
        data.put("channel_name", channelName);
        data.put("channel_data", channelData);
        // payBean must be non-null; only its out_trade_no is sent.
        data.put("out_trade_no", payBean.getOut_trade_no());
        Model model = new Model(2);
        send(model.api().channelOrderNotify(model.body(data)), PAY, CHANNEL_ORDER_NOTIFY);
    }

    /** Runs the call on the SDK's pool and routes the parsed reply on the main thread. */
    private void send(final Call<ResponseBody> call, final Type type, final int requestCode) {
        SDKConnectorImpl.getInstance().doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                // Blocks the pool thread until the reply arrives. The type token picks the
                // BaseBean result class.
                return new Gson().fromJson(call.execute().body().string(), type);
            }
        }, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String flag, BaseBean bean) {
                // A null bean reports code -1 with the localised network-error string. Any code
                // other than 200 reports the server's own code and message. For example, a login
                // reply of code 500 with msg "x" calls onFailure(2001, 500, "x").
                if (bean == null || bean.getCode() != 200) {
                    onFailure(requestCode, bean == null ? -1 : bean.getCode(), bean == null
                            ? ResLoader.get(Utils.getContext()).getString("yj_network_error") : bean.getMsg());
                } else if (requestCode == CHANNEL_LOGIN) {
                    onSuccessChannelLogin((UserBean) bean.getResult());
                } else if (requestCode == CHANNEL_CREATE_ORDER) {
                    onSuccessChannelCreateOrder((PayBean) bean.getResult());
                } else {
                    onSuccessChannelOrderNotify((PayBean) bean.getResult());
                }
            }
        });
    }
}
