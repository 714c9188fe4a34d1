package com.weldatra.moonlargebox.entity;

/**
 * State of a cash-out record; type is the label shown.
 */
public enum CashEnum {
    UN_COLLECT("待领取"),
    COLLECTED("已领取");

    private String type;

    CashEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
