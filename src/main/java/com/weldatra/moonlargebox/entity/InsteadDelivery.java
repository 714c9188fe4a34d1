/*
 * Serializable view of one delivery order placed in a locker box: order and box identifiers,
 * sender and receiver phones, a verify code, a display color, state and description text, and two
 * long timestamps. Every field is public and also has a getter and setter, so reading it either
 * way gives the same value. No accessor checks or converts anything, and checked stays false until
 * setChecked is called or the field is assigned.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class InsteadDelivery implements Serializable{

    private static final long serialVersionUID = 9116866354207785252L;
    /**
     * orderId : 1370087
     * orderNo : 1005009315508406896640499
     * boxId : 16619
     * boxNo : A26
     * color : 2ed573
     * state : 2
     * desc : 包裹已取
     * deliveryTime : 1532492306274
     * packageTime : 1532491344869
     */

    public Integer orderId;
    /**
     * The order number is a long digit string held as text; the 25-digit sample value would
     * overflow a long, which tops out at 19 digits.
     */
    public String orderNo;
    public String senderMobile;
    public String receiverMobile;
    /**
     * boxId is a boxed Integer and may be null, so unboxing it without a check throws
     * NullPointerException.
     */
    public Integer boxId;
    public String boxNo;
    /**
     * The color arrives as a hex RGB string without a leading '#', as in the sample 2ed573, so a
     * parser that expects the '#' prefix needs it added first.
     */
    public String color;
    public String verifyCode;
    /**
     * state is a string code such as "2", not a number or enum, so compare it with equals.
     */
    public String state;
    public String voiceType;
    public String desc;
    /**
     * In the sample, packageTime precedes deliveryTime by 1532492306274 − 1532491344869 = 961405
     * ms, about 16 minutes.
     */
    public long deliveryTime;
    public long packageTime;
    public String mobile;
    public boolean checked;

    public Integer getBoxId() {
        return boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getColor() {
        return color;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getPackageTime() {
        return packageTime;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getState() {
        return state;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBoxId(Integer boxId) {
        this.boxId = boxId;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageTime(long packageTime) {
        this.packageTime = packageTime;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }
}
