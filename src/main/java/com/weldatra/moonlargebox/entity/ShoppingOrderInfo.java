/*
 * Carries order identifiers, payable and discount amounts, payment and trade type strings, a
 * description and a record id. Fields are public and are also reachable through accessors, which
 * read and write the same storage.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 下单响应
 */
public class ShoppingOrderInfo implements Serializable {
    private static final long serialVersionUID = -4237888013121664820L;
    public String desc;
    /**
     * BigDecimal keeps decimal amounts exact. It stays null when the value is absent, so callers
     * check it before arithmetic; payAmt behaves the same.
     */
    public BigDecimal discountAmt;
    public String id;
    public String orderInfo;
    public String orderNo;
    public BigDecimal payAmt;
    public String payType;
    /**
     * Primitive int, so an absent value reads as 0.
     */
    public int recordId;
    /**
     * A plain string; nothing here maps it to TradeTypeEnum codes or checks it against any fixed
     * set.
     */
    public String tradeType;

    public String getDesc() {
        return this.desc;
    }

    public BigDecimal getDiscountAmt() {
        return this.discountAmt;
    }

    public String getId() {
        return this.id;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public BigDecimal getPayAmt() {
        return this.payAmt;
    }

    public String getPayType() {
        return this.payType;
    }

    public int getRecordId() {
        return this.recordId;
    }

    public String getTradeType() {
        return this.tradeType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountAmt(BigDecimal discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAmt(BigDecimal payAmt) {
        this.payAmt = payAmt;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
