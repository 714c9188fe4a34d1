package com.weldatra.moonlargebox.entity;

public enum RechargeEnum {
    //	0 待付款
//	-1 待退款
//	11 客户端已支付
//	1 待发货
//	2 已发货
//	3 已收货
//	8 已取消
//	9 已超时
//	10 完成
    WAIT_PAY("待付款", "0"),    //待付款
    TO_BE_REFUND("待退款", "-1"),//待退款
    CLIENT_PAID("客户端已支付", "11"),//客户端已经支付
    WAIT_SEND("待发货", "1"), //待发货
    SEND("已发货", "2"),    //已发货
    SUCCESS("已收货", "3"), //已收货
    CANCEL("已取消", "8"), //已取消
    TIMEOUT("已超时", "9"),
    FINISHED("完成", "10");

    public String type;
    public String desc;

    /**
     * type receives the label and desc receives the numeric code, so getDesc returns "0" for
     * WAIT_PAY.
     */
    RechargeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    /**
     * These setters change the shared enum constant for all code in the process.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

}
