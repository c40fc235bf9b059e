/*
 * Read-only entry in BaseMedia's custom report list, carrying a label, a money amount, a subtype
 * and a minimum and maximum money bound, exposed through getters only.
 */
package com.fenmevel.core.model;

public class CustomreportItem {

    private String custom;
    private float custom_money;
    private int subreporttype;
    private float minmoney;
    private float maxmoney;

    public String getCustom() {
        return custom;
    }

    public float getCustom_money() {
        return custom_money;
    }

    public float getMaxmoney() {
        return maxmoney;
    }

    public float getMinmoney() {
        return minmoney;
    }

    public int getSubreporttype() {
        return subreporttype;
    }
}
