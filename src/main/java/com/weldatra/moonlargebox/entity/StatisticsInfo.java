/*
 * Holds eight summary counts, each stored as a String with plain accessors and no conversion.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class StatisticsInfo implements Serializable {
    private static final long serialVersionUID = 1522728359879544883L;
    /**
     * Every count field is a String rather than a number. Callers parse it before arithmetic or
     * comparison and handle null when the value was not set.
     */
    private String addressNum;
    private String allOrderNum;
    private String boxNum;
    private String couponNum;
    private String lockDeviceNum;
    /**
     * unPaid, unReceive and unSend are independent values; nothing here checks that they add up to
     * allOrderNum or to any other field.
     */
    private String unPaid;
    private String unReceive;
    private String unSend;

    public String getAddressNum() {
        return this.addressNum;
    }

    public String getAllOrderNum() {
        return this.allOrderNum;
    }

    public String getBoxNum() {
        return this.boxNum;
    }

    public String getCouponNum() {
        return this.couponNum;
    }

    public String getLockDeviceNum() {
        return this.lockDeviceNum;
    }

    public String getUnPaid() {
        return this.unPaid;
    }

    public String getUnReceive() {
        return this.unReceive;
    }

    public String getUnSend() {
        return this.unSend;
    }

    public void setAddressNum(String addressNum) {
        this.addressNum = addressNum;
    }

    public void setAllOrderNum(String allOrderNum) {
        this.allOrderNum = allOrderNum;
    }

    public void setBoxNum(String boxNum) {
        this.boxNum = boxNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setLockDeviceNum(String lockDeviceNum) {
        this.lockDeviceNum = lockDeviceNum;
    }

    public void setUnPaid(String unPaid) {
        this.unPaid = unPaid;
    }

    public void setUnReceive(String unReceive) {
        this.unReceive = unReceive;
    }

    public void setUnSend(String unSend) {
        this.unSend = unSend;
    }
}
