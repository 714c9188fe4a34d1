/*
 * Holds one collect history entry as serializable data: cost, date as a long, order number, both
 * mobiles, and a RecordType status. Setters store values as given. Only the sender mobile getter
 * alters what comes back, turning null into an empty string.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class CollectRecord implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized records loadable after compatible
     * changes.
     */
    private static final long serialVersionUID = -1744639203381458133L;
    private double collectCost;
    private long collectDate;
    private String orderNo;
    private String receiverMobile;
    private String senderMobile;
    private RecordType status;

    public double getCollectCost() {
        return collectCost;
    }

    public long getCollectDate() {
        return collectDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getSenderMobile() {
        // Returns "" instead of null, so callers can use the result without a null check.
        // getReceiverMobile has no such guard and can return null.
        return senderMobile == null ? "" : senderMobile;
    }

    public RecordType getStatus() {
        return status;
    }

    public void setCollectCost(double collectCost) {
        this.collectCost = collectCost;
    }

    public void setCollectDate(long collectDate) {
        this.collectDate = collectDate;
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
