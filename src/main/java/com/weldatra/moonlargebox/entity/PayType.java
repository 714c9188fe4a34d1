package com.weldatra.moonlargebox.entity;

/**
 * Payment channel. The name is what the server sends and is sent back ("payType"), so toString()
 * stays name(); desc is the label shown.
 */
public enum PayType {
    ALIPAY("支付宝"),
    WECHAT("微信支付");

    private String desc;

    PayType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
