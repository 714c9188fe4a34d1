/*
 * Pairs two trade kinds with the numeric codes 1 and 2; TradeTypeEnum maps the same names to 0 and
 * 1.
 */
package com.weldatra.moonlargebox.entity;

/**
 * 交易类型
 */

public enum TradeType {
    CHARGE(1, "普通充值"),
    DEPOSIT(2, "交纳押金");

    public String desc;
    public int type;

    TradeType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
