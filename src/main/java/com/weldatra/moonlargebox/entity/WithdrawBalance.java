/*
 * Carries six String fields, including an apply time and an amount, with plain accessors and no
 * validation or conversion.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * 余额提现
 */

public class WithdrawBalance implements Serializable {
    private static final long serialVersionUID = -5323316027582252889L;
    /**
     * The fields have no access modifier, so classes in the same package can read and write them
     * directly, bypassing the accessors.
     */
    String applyTime;
    String desc;
    String moblie;
    String name;
    String orderNo;
    /**
     * The amount is a String, so callers parse it before any arithmetic. applyTime is likewise raw
     * text rather than a timestamp.
     */
    String redeemAmt;

    public String getApplyTime() {
        return this.applyTime;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getMoblie() {
        return this.moblie;
    }

    public String getName() {
        return this.name;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRedeemAmt() {
        return this.redeemAmt;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRedeemAmt(String redeemAmt) {
        this.redeemAmt = redeemAmt;
    }
}
