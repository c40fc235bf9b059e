package com.fenmevel.core;

/**
 * Plain holder for one payment order. Setters store values as given, with no checks, and unset
 * strings stay null.
 */
public class YLPayParams {
    /**
     * Defaults to 0 and changes only through the deprecated setter.
     */
    private int istest = 0;
    /** 商品名称 */
    private String productname;

    /** 商品描述 */
    private String productdesc;

    /** 商品id */
    private String productid;

    /** 支付金额(人民币元) */
    private float money;

    /** 角色id */
    private String roleid;

    /** 角色名 */
    private String rolename;

    /** 角色等级 */
    private int roleLevel;

    /** 服id */
    private String sid;

    /** 服名称 */
    private String servername;

    /** 支付异步通知地址 */
    private String cburl;

    /** 透传参数 */
    private String attach;


    /**
     * Kept as a String here, while YLUserExtraData holds vip as an int.
     */
    private String vip;

    public int getIstest() {
        return this.istest;
    }

    /**
     * 用不定义
     *
     * @param istest
     */
    @Deprecated
    public void setIstest(final int istest) {
        this.istest = istest;
    }

    /**
     * 商品名称
     *
     * @return
     */

    public String getProductname() {
        return this.productname;
    }

    /**
     * 商品名称
     *
     * @param productname
     */
    public void setProductname(final String productname) {
        this.productname = productname;
    }

    /**
     * 商品描述
     *
     * @return
     */
    public String getProductdesc() {
        return this.productdesc;
    }

    /**
     * 商品描述
     *
     * @param productdesc
     */
    public void setProductdesc(final String productdesc) {
        this.productdesc = productdesc;
    }

    /**
     * 商品id
     *
     * @return
     */
    public String getProductid() {
        return this.productid;
    }

    /**
     * 商品id
     *
     * @param productid
     */
    public void setProductid(final String productid) {
        this.productid = productid;
    }

    /**
     * 支付金额 单位：元人民币
     *
     * @return
     */
    public float getMoney() {
        return this.money;
    }

    /**
     * 支付金额 单位：元人民币
     *
     * @param money
     */
    public void setMoney(final float money) {
        // The amount is a float in yuan. For example, 6.0 is held exactly, while 0.1 is held as
        // the nearest float, so converting to cents needs rounding.
        this.money = money;
    }

    /**
     * 角色id
     *
     * @return
     */
    public String getRoleid() {
        return this.roleid;
    }

    /**
     * 角色id
     *
     * @param roleid
     */
    public void setRoleid(final String roleid) {
        this.roleid = roleid;
    }

    /**
     * 角色名称
     *
     * @return
     */
    public String getRolename() {
        return this.rolename;
    }

    /**
     * 角色名称
     *
     * @param rolename
     */
    public void setRolename(final String rolename) {
        this.rolename = rolename;
    }

    /**
     * 角色等级
     *
     * @return
     */
    public int getRoleLevel() {
        return this.roleLevel;
    }

    /**
     * 角色等级
     *
     * @param roleLevel
     */
    public void setRoleLevel(final int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 服id
     *
     * @return
     */
    public String getSid() {
        return this.sid;
    }

    /**
     * 服id
     *
     * @param sid
     */
    public void setSid(final String sid) {
        this.sid = sid;
    }

    /**
     * 服名
     *
     * @return
     */
    public String getServername() {
        return this.servername;
    }

    /**
     * 服名
     *
     * @param servername
     */
    public void setServername(final String servername) {
        this.servername = servername;
    }

    /**
     * 支付异步通知地址
     *
     * @return
     */
    public String getCburl() {
        return this.cburl;
    }

    /**
     * 支付异步通知地址
     *
     * @param cburl
     */
    public void setCburl(final String cburl) {
        this.cburl = cburl;
    }

    /**
     * 自定义透传参数
     *
     * @return
     */
    public String getAttach() {
        return this.attach;
    }

    /**
     * 自定义透传参数
     *
     * @param attach
     */
    public void setAttach(final String attach) {
        this.attach = attach;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

}
