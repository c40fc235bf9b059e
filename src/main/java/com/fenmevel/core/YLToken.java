package com.fenmevel.core;

/**
 * Login result handed to the game: code 0 with uid, username and sign; 1 when nobody is logged
 * in; otherwise the server's code and message.
 */
public class YLToken {
    private int code;
    private String msg;
    private String userID;
    private String username;
    private String sign;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
