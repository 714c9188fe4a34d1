/*
 * Holds one delivery history entry as serializable data. It has earnings, a date as a long, order
 * number, both mobiles, a RecordType status, and a box number held as a long. Setters store values
 * as given. Only the sender mobile getter alters its result, giving an empty string in place of
 * null.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class DeliveryRecord implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized records loadable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -4571047255201851256L;
    private double deliveryEarn;
    private long deliveryDate;
    private String orderNo;
    private String receiverMobile;
    private String senderMobile;
    private RecordType status;
    /**
     * Held as a long here, while other entities in this package hold boxNo as a String. Any
     * leading zeros cannot survive in this type.
     */
    private long boxNo;

    public long getBoxNo() {
        return boxNo;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public double getDeliveryEarn() {
        return deliveryEarn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getSenderMobile() {
        // Turns a null sender into "", so callers can display the value directly. The receiver
        // mobile getter returns null as is.
        return senderMobile == null ? "" : senderMobile;
    }

    public RecordType getStatus() {
        return status;
    }

    public void setBoxNo(long boxNo) {
        this.boxNo = boxNo;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryEarn(double deliveryEarn) {
        this.deliveryEarn = deliveryEarn;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setStatus(RecordType status) {
        this.status = status;
    }

}
