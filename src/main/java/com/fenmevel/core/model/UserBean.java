/*
 * User state returned inside BaseBean by the login calls and by resetPassword, and parsed by Gson.
 * Among the top-level fields only isauth, auth and mobile have setters, so only they can be
 * changed after parsing; the rest keep the reply's values. Both nested classes are Serializable
 * like the outer one.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized copies be read back after compatible class changes;
     * changing it breaks reading older copies.
     */
    private static final long serialVersionUID = 6315946187215437207L;
    private String uid;
    private String username;
    private String token;
    private String sign;
    private int isfst;      // 1 = 首次登录(新注册)
    private int isauth;     // 1 = 已实名
    private Auth auth;
    private String mobile;
    private String realpwd;
    /**
     * Gson matches fields by name, so these snake-case names must equal the reply's JSON keys;
     * renaming one leaves it at its default value.
     */
    private int anti_addiction_modal;
    private String anti_addiction_msg;
    private ChannelData channel_data;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public int getIsfst() {
        return isfst;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealpwd() {
        return realpwd;
    }

    public int getAnti_addiction_modal() {
        return anti_addiction_modal;
    }

    public String getAnti_addiction_msg() {
        return anti_addiction_msg;
    }

    public ChannelData getChannel_data() {
        // Never null: when the reply has no channel_data, each call builds a new empty ChannelData
        // whose access_token and openid are null.
        return channel_data == null ? new ChannelData() : channel_data;
    }

    /** 实名信息(已脱敏) */
    public static class Auth implements Serializable {
        private static final long serialVersionUID = 1785209632740188613L;
        private String realname;
        private String card;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }
    }

    /** 渠道登录返回的渠道用户数据 */
    public static class ChannelData implements Serializable {
        private static final long serialVersionUID = 4402687716020518953L;
        private String access_token;
        private String openid;

        public String getAccess_token() {
            return access_token;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
