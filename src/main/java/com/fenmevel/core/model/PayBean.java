/*
 * Holds an order: top-level order fields plus a ChannelData object carrying per-channel payment
 * parameters such as amounts, signatures, callback addresses, and role and product details.
 * Neither class has setters. getChannel_data never returns null, because it substitutes an empty
 * object when the field is unset. Several values appear under more than one field name or type,
 * and each getter reads only its own field, so a caller must use the name the source data filled.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class PayBean implements Serializable {
    /**
     * Fixed for the same reason as the other beans' ids; changing it breaks reading of previously
     * serialized orders.
     */
    private static final long serialVersionUID = 4830935099751061666L;
    private int id;
    /**
     * A String here, while PayResultBean stores dtorid as an int, so copying between them needs a
     * conversion.
     */
    private String dtorid;
    private String out_trade_no;   // 外部流水号
    private long instime;
    private long updtime;
    private String pkgbnd;
    private String uid;      // 外部用户id
    private String ip;
    private String referer;  // 来源地址
    private int pay_status;
    private String versioncode;
    /**
     * Kept as a String, unlike PayResultBean.money, which is a float; parsing is left to the
     * caller.
     */
    private String money;
    private String qzfUrl;
    private ChannelData channel_data;

    public ChannelData getChannel_data() {
        // The fallback is created anew on each call and not stored, so with a null field two calls
        // return different empty objects whose Strings are null and whose ints are 0.
        return channel_data == null ? new ChannelData() : channel_data;
    }

    public String getDtorid() {
        return dtorid;
    }

    public int getId() {
        return id;
    }

    public long getInstime() {
        return instime;
    }

    public String getIp() {
        return ip;
    }

    public String getMoney() {
        return money;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public String getQzfUrl() {
        return qzfUrl;
    }

    public String getReferer() {
        return referer;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdtime() {
        return updtime;
    }

    public String getVersioncode() {
        return versioncode;
    }

    /**
     * An inner class, so each instance holds a reference to its PayBean; because PayBean is also
     * Serializable, serializing a ChannelData writes the enclosing order as well.
     */
    public class ChannelData implements Serializable {
        private String gameId;  //游戏ID
        /**
         * Amounts come in mixed types: orderAmount and total_price are ints, while amount,
         * buy_amount, money, game_money and game_price are Strings that callers must parse.
         */
        private int orderAmount; //订单金额
        private String appId;
        private String merchNo;
        private String productDesc;
        private String sign;
        private String productId;
        private String productName;
        /**
         * Separate pairs of fields exist: notifyUrl and notify_url, callbackUrl and callback_url,
         * signType and sign_type, productId and product_id, productName and product_name.
         * getNotifyUrl, for example, never falls back to notify_url.
         */
        private String notifyUrl;
        private String openId;
        private String gameOrderNo;
        private String callbackUrl; //支付回调地址

        private String professionId; // 角色职业id
        private String cpOrderId;  //CP传入订单号
        private String professionName; //角色职业名称
        private String attach;  // 透传参数
        private String roleName; //角色名
        private String roleLevel; //角色等级
        private String areaName; //服务名
        private String vipGrade; //vip等级
        private String productDescribe; //产品描述

        private int total_price; // 商品价格
        private String extends_info_data; // 游戏额外信息
        private String url_params;

        /**
         * A long, while timestamp and data_timestamp are Strings, so time values need different
         * handling depending on the field.
         */
        private long create_time;
        private String vivoSignature;

        private String signType;

        private String cp_order_sign;
        private String notify_id;

        private String timestamp;

        /**
         * Java allows a getter above its field; game_access_version is declared just below.
         */
        public String getGame_access_version() {
            return game_access_version;
        }

        private String game_access_version;
        private String token;
        private String extension;
        /**
         * An int, so an absent value reads as 0 rather than null.
         */
        private int number;
        private String game_guid;


        private String accountId;
        private String amount;
        private String buy_amount;
        private String cpOrderNumber;
        private String game_role_name;
        private String game_orderid;
        private String data_sign;
        private String game_role_id;
        private String notify_url;
        private String game_level;
        private String data_timestamp;
        private String sign_type;
        private String game_currency;
        private String snKey;
        private String game_money;
        private String game_area;
        private String roleId;
        private String subject;
        private String money;
        /**
         * Separate from PayBean's own out_trade_no; the two getters read different fields and may
         * disagree.
         */
        private String out_trade_no;
        private String callback_url;
        private String pay_type;
        private String areaId;
        private String game_price;


        private String product_unit; // 单位
        private String product_per_price; // 单价
        private String product_body; // 描述
        private String product_subject; // 商品名称
        private String product_id; // 商品id
        private String product_name; // 商品名称
        /**
         * Read by getSdkParam, whose name does not follow the field's snake_case spelling, unlike
         * most getters here.
         */
        private String sdk_param;
        private String product_des;

        public String getSdkParam() {
            return sdk_param;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getVivoSignature() {
            return vivoSignature;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getExtension() {
            return extension;
        }

        public String getGame_guid() {
            return game_guid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public String getVipGrade() {
            return vipGrade;
        }

        public String getProductDescribe() {
            return productDescribe;
        }

        public String getCp_order_sign() {
            return cp_order_sign;
        }

        public String getSignType() {
            return signType;
        }

        public String getAttach() {
            return attach;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getProfessionId() {
            return professionId;
        }

        public String getProfessionName() {
            return professionName;
        }

        public String getNotify_id() {
            return notify_id;
        }

        public int getNumber() {
            return number;
        }

        public String getOpenId() {
            return openId;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getAppId() {
            return appId;
        }

        public String getMerchNo() {
            return merchNo;
        }

        public String getSign() {
            return sign;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getGameOrderNo() {
            return gameOrderNo;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAmount() {
            return amount;
        }

        public String getBuy_amount() {
            return buy_amount;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public String getCpOrderNumber() {
            return cpOrderNumber;
        }

        public String getData_sign() {
            return data_sign;
        }

        public String getData_timestamp() {
            return data_timestamp;
        }

        public String getExtends_info_data() {
            return extends_info_data;
        }

        public String getGame_area() {
            return game_area;
        }

        public String getGame_currency() {
            return game_currency;
        }

        public String getGame_level() {
            return game_level;
        }

        public String getGame_money() {
            return game_money;
        }

        public String getGame_orderid() {
            return game_orderid;
        }

        public String getGame_price() {
            return game_price;
        }

        public String getGame_role_id() {
            return game_role_id;
        }

        public String getGame_role_name() {
            return game_role_name;
        }

        public String getGameId() {
            return gameId;
        }

        public String getMoney() {
            return money;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getProduct_des() {
            return product_des;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getSnKey() {
            return snKey;
        }

        public String getSubject() {
            return subject;
        }

        public int getTotal_price() {
            return total_price;
        }

        public String getUrl_params() {
            return url_params;
        }

        /**
         * user_info is declared after this getter, which makes no difference to Java.
         */
        public String getUser_info() {
            return user_info;
        }

        private String user_info;


        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_body() {
            return product_body;
        }

        public String getProduct_per_price() {
            return product_per_price;
        }

        public String getProduct_subject() {
            return product_subject;
        }

        public String getProduct_unit() {
            return product_unit;
        }


        public String getCallbackUrl() {
            return callbackUrl;
        }

        public int getOrderAmount() {
            return orderAmount;
        }

    }
}
