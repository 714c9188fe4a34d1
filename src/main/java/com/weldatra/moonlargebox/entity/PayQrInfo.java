/*
 * Payment details returned for a discounted scan-to-pay flow: box fee, delivery fee and discounted
 * total. It also carries the ways to pay: a link, a QR code, or a session id with a notify URL for
 * starting payment from an app. All fields are private, and each accessor reads or writes one
 * field; nothing here adds the fees into the total.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 扫码优惠支付信息
 */

public class PayQrInfo implements Serializable {
    private static final long serialVersionUID = -3748606331144711511L;

    /**
     * In cents per its comment, like totalAmt; deliveryFee states no unit.
     */
    private BigDecimal boxFee;//箱子费用/分为单位
    private String desc;
    private String payUrl;//链接支付
    private String qrCode;//二维码支付
    private BigDecimal totalAmt;//优惠后总金额/分为单位

    /**
     * sessionId and notifyUrl together serve payment started from an app, while payUrl and qrCode
     * are the other payment routes.
     */
    private String sessionId;//APP唤起支付
    private String notifyUrl;//APP唤起支付

    private BigDecimal deliveryFee;//派送费用

    public BigDecimal getBoxFee() {
        return boxFee;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public String getDesc() {
        return desc;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public BigDecimal getTotalAmt() {
        return totalAmt;
    }

    public void setBoxFee(BigDecimal boxFee) {
        this.boxFee = boxFee;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTotalAmt(BigDecimal totalAmt) {
        this.totalAmt = totalAmt;
    }
}
