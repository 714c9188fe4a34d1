/*
 * Lists the order states, each pairing a type string with a display description.
 */
package com.weldatra.moonlargebox.entity;

/**
 * 订单状态通用说明
 */
public enum ShipOrderStateEnum {
    /**
     * For every constant the type string equals the constant name, so name() and getType() give
     * the same text.
     */
    WAIT_GRAB("WAIT_GRAB", "待抢单"),
    WAIT_SEND("WAIT_SEND", "待发货，待接单"),
    WAIT_RECEIVED("WAIT_RECEIVED", "待收货"),
    RECEIVED("RECEIVED", "已收货"),
    FINISHED("FINISHED", "已完成"),
    WAIT_PAY("WAIT_PAY", "待支付"),
    PAID("PAID", "已支付"),
    CANCLE("CANCLE", "已取消"),
    TIME_OUT("TIME_OUT", "已超时")
    ;
    public String type;
    public String desc;

    ShipOrderStateEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Enum constants are single shared instances, so this setter and setType change the value for
     * every user of the constant in the process.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }
}
