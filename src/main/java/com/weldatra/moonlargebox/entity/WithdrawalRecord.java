/*
 * Records one transfer entry: account and bank, amounts, order and trade numbers, insert and pay
 * times, a memo and a TransferStateEnum state. It is a serializable bean whose setters store
 * values unchanged.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class WithdrawalRecord implements Serializable {
    private static final long serialVersionUID = 2845546753205910892L;
    private String account;
    /**
     * amt and totalAmt are separate BigDecimal values; nothing here derives one from the other,
     * and each stays null when unset.
     */
    private BigDecimal amt;
    private String bankName;
    /**
     * Primitive int, so an absent id reads as 0.
     */
    private int id;
    /**
     * insertTime and payTime are kept as raw strings; no parsing or formatting happens here.
     */
    private String insertTime;
    private String memo;
    private String orderNo;
    private String payTime;
    /**
     * Typed as TransferStateEnum, so only that enum's constants or null can be stored.
     */
    private TransferStateEnum state;
    private BigDecimal totalAmt;
    private String tradeNo;

    public String getAccount() {
        return this.account;
    }

    public BigDecimal getAmt() {
        return this.amt;
    }

    public String getBankName() {
        return this.bankName;
    }

    public int getId() {
        return this.id;
    }

    public String getInsertTime() {
        return this.insertTime;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPayTime() {
        return this.payTime;
    }

    public TransferStateEnum getState() {
        return this.state;
    }

    public BigDecimal getTotalAmt() {
        return this.totalAmt;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setState(TransferStateEnum state) {
        this.state = state;
    }

    public void setTotalAmt(BigDecimal totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
