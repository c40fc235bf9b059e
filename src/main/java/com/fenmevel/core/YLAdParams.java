/*
 * Plain holder for a goods id, name and quantity. No setter checks its value, so until set,
 * quantity is 0 and both strings are null.
 */
package com.fenmevel.core;

/**
 * Reward-ad request from the game; handed back unchanged with the reward.
 */
public class YLAdParams {
    private String goodsId;
    private String goodsName;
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
