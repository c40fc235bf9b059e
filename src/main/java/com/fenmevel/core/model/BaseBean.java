package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * Server reply envelope: code 200 is success, msg is shown to the user, result carries the data.
 */
public class BaseBean<T> implements Serializable {
    private static final long serialVersionUID = 2207815935510312641L;
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
