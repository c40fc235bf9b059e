/*
 * Plain mutable holder: each field is null until its setter runs, and the setters store values as
 * given, without checks.
 */
package com.fenmevel.core.model;

/**
 * Account name and password saved on the device.
 */
public class AccountInfo {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
