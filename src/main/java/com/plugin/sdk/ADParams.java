/*
 * Plain bean describing the goods a reward ad grants: an id, a name and a quantity, each read and
 * written through its own getter and setter.
 */
package com.plugin.sdk;

/**
 * Reward-ad parameters handed to the ad plug-ins.
 */
public class ADParams {
    private String goodsId;
    private String goodsName;
    /**
     * Holds Java's default of 0 until setQuantity is called.
     */
    private int quantity;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
