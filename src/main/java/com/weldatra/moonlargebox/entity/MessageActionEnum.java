/*
 * Message action constants, each with a Chinese description.
 */
package com.weldatra.moonlargebox.entity;

public enum MessageActionEnum {
    NONE("显示"),
    HYPERLINK("超连接"),
    ACCOUNT_BIND("账户绑定"),
    RECYCLE("兑现回收"), BOOK("预约订购"),
    CHARGE_TIMES("充值次数"),
    REFUND("全部退款"),
    COLLECT_PAY("寄件支付"),
    TRANSFER("余额提现");
    private String desc;

    MessageActionEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Enum constants are singletons, so setDesc changes the label for every holder of that
     * constant across the program.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

}
