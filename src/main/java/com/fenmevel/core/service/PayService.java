/*
 * Both calls post to the host from YLManager.getPayUrl and block until the reply is parsed into a
 * typed BaseBean; neither checks the code. getPayOrder sends every Gson-serialized field of the
 * pay params, and getPayResult sends only the order number, as out_trade_no.
 */
package com.fenmevel.core.service;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.google.gson.reflect.TypeToken;

/**
 * Orders and their pay state, on the pay host.
 */
public class PayService extends BaseService {

    public BaseBean<PayBean> getPayOrder(YLPayParams payParams) throws Exception {
        return post(YLManager.getInstance().getPayUrl(), "pay/getPayOrder", fields(payParams),
                new TypeToken<BaseBean<PayBean>>() {}.getType());
    }

    public BaseBean<PayResultBean> getPayResult(String order) throws Exception {
        return post(YLManager.getInstance().getPayUrl(), "pay/getPayResult", data("out_trade_no", order),
                new TypeToken<BaseBean<PayResultBean>>() {}.getType());
    }
}
