/*
 * Records a payment result: order identifiers, device and platform details, status flags and
 * amounts. BaseChannle.pay serializes the whole object with Utils.toJson and reports it. Only
 * order can change through this class's methods, via setOrder.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    /**
     * Fixed so serialized results stay readable across compatible edits; changing it makes earlier
     * data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 911577055941265901L;

    private int id;
    private String paysn; // 支付流水号
    private int os ; //系统类型
    private String osver; //系统版本
    private String sdkver; //sdk版本
    private String exmodel; //设备型号
    private String ip;
    private String ipstr;
    private String androidid; //设备id
    private String oaid;  // oaid
    private String adid; //广告ID
    private long regtime;
    private int status;//订单状态
    private int sendReport; // 上报状态
    private int dtorid;
    /**
     * A long beside the float money, so a cast from money drops the fraction: 6.5 becomes 6.
     */
    private long reportMoney; //上报金额
    private int pf ; // 平台信息
    private int pmid ;// 支付方式
    private float money; //充值金额
    /**
     * itime and utime are Strings, while instime, updtime and regtime are longs.
     */
    private String itime;
    private long instime;
    private long updtime;
    private String uid;
    private String devid; //设备唯一识别码
    private String pkgbnd;
    private String order;
    private String versioncode;
    private String utime;

    public String getAdid() {
        return adid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getDevid() {
        return devid;
    }

    public int getDtorid() {
        return dtorid;
    }

    public String getExmodel() {
        return exmodel;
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

    public String getIpstr() {
        return ipstr;
    }

    public String getItime() {
        return itime;
    }

    public float getMoney() {
        return money;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOrder() {
        return order;
    }

    public int getOs() {
        return os;
    }

    public String getOsver() {
        return osver;
    }

    public String getPaysn() {
        return paysn;
    }

    public int getPf() {
        return pf;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public int getPmid() {
        return pmid;
    }

    public long getRegtime() {
        return regtime;
    }

    public long getReportMoney() {
        return reportMoney;
    }

    public String getSdkver() {
        return sdkver;
    }

    public int getSendReport() {
        return sendReport;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdtime() {
        return updtime;
    }

    public String getUtime() {
        return utime;
    }

    public String getVersioncode() {
        return versioncode;
    }


    /**
     * The only setter, so order is the one field that can change through this class's methods.
     */
    public void setOrder(String order) {
        this.order = order;
    }
}
