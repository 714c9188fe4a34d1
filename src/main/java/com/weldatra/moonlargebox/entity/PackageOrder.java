/*
 * Serializable order for sending packages: timestamps, ids, contact data, payment state and fee,
 * box count, volume and a list of per-parcel items. Every field is public and also has a getter
 * and setter, so reads through either path see the same value. Nothing is computed or checked: the
 * fee, counts and item list are stored as supplied, and the order never sums or checks its items
 * against boxNum or volume.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class PackageOrder implements Serializable{

    /**
     * insertTime : 1529565037800
     * finishedTime : 1529565038000
     * item : [{"followId":"FC1283","orderNo":"8031337616529565031806637","weight":1,"finishedPrice":5,"remark":"ddd","volume":2,"waybillNo":"666666","payTime":1529565032000,"contact":""}]
     * id : ORD8031529565032337232
     * companyId : CM1218
     * boxNum : 2
     * payTime : 1529565032000
     * payState : 1
     * shipFee : 5
     * orderNo : mc180621172544553
     * driverTime : 1529564736000
     * grabLimitTime : 1529565050000
     * memberId : MI1339
     * volume : 2
     * toPlaceId : 0
     */

    private static final long serialVersionUID = 1659029913973226042L;
    /**
     * The long timestamps are millisecond values in the sample and default to 0 when unset.
     */
    public long insertTime;
    public long finishedTime;
    public String id;
    public String companyId;
    public String contact;
    /**
     * The sample has boxNum 2 but only one entry in item, so boxNum is not a count of items.
     */
    public int boxNum;
    public String contactId;
    public long payTime;
    /**
     * payState is a text code such as "1", so compare it with equals rather than as a number.
     */
    public String payState;
    /**
     * shipFee is a double, so sums of fees can pick up binary rounding error; round before showing
     * a total.
     */
    public double shipFee;
    public String orderNo;
    /**
     * In the sample, driverTime 1529564736000 is 296000 ms (just under five minutes) before
     * payTime 1529565032000, and grabLimitTime 1529565050000 falls 18000 ms after payTime.
     */
    public long driverTime;
    public long grabLimitTime;
    public String memberId;
    public int volume;
    public String contactAddress;
    public String contactMobile;
    /**
     * Held as a String even though the sample value is the number 0.
     */
    public String toPlaceId;
    /**
     * null until setItem is called or the field is assigned, so check for null before iterating;
     * as a List, it accepts any implementation.
     */
    public List<PackageOrderItem> item;

    public int getBoxNum() {
        return boxNum;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContact() {
        return contact;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public long getDriverTime() {
        return driverTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public long getGrabLimitTime() {
        return grabLimitTime;
    }

    public String getId() {
        return id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public List<PackageOrderItem> getItem() {
        return item;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayState() {
        return payState;
    }

    public long getPayTime() {
        return payTime;
    }

    public double getShipFee() {
        return shipFee;
    }

    public String getToPlaceId() {
        return toPlaceId;
    }

    public int getVolume() {
        return volume;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setDriverTime(long driverTime) {
        this.driverTime = driverTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setGrabLimitTime(long grabLimitTime) {
        this.grabLimitTime = grabLimitTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setItem(List<PackageOrderItem> item) {
        this.item = item;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public void setToPlaceId(String toPlaceId) {
        this.toPlaceId = toPlaceId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
