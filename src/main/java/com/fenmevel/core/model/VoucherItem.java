/*
 * Read-only voucher entry from the voucher list reply; with no setters, all three fields are
 * filled by Gson from JSON keys of the same names.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class VoucherItem implements Serializable {
    private static final long serialVersionUID = 3091446270137512378L;
    private int reduction_money;  // 减免金额(分)
    private int satisfy_money;    // 满足金额(分)
    private String expires_day;   // 有效期

    public int getReduction_money() {
        return reduction_money;
    }

    public int getSatisfy_money() {
        return satisfy_money;
    }

    public String getExpires_day() {
        return expires_day;
    }
}
