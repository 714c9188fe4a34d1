/*
 * Describes an order tied to a station: the station's contact and location, the list of
 * SubscribeProduct items, order number, QR text, time, payment type, state, totals and receiver
 * details. Most fields are public and also have accessors, while memo and the receiver fields are
 * private and reachable only through their getters and setters. No method validates or derives a
 * value; each setter stores exactly what it receives.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class SubscribeNetStation implements Serializable {
    private static final long serialVersionUID = 7355544022764817828L;
    public String address;
    public String contact;
    /**
     * The list is stored and returned by reference, so edits through getItems change this object.
     * No code here keeps it in step with totalNum or totalPrice.
     */
    public ArrayList<SubscribeProduct> items;
    /**
     * lat and lon are primitive doubles, so an absent location reads as 0.0, 0.0 rather than null.
     */
    public double lat;
    public double lon;
    private String memo;
    public String mobile;
    public String name;
    /**
     * Primitive int, defaulting to 0 when unset, whereas receiveLocationId below is a boxed
     * Integer and can hold null.
     */
    public int netId;
    public String orderNo;
    /**
     * Held as a plain string; nothing here builds or parses it.
     */
    public String orderQr;
    /**
     * A long that defaults to 0 when absent.
     */
    public long orderTime;
    public String payType;
    private String receiveAddress;
    /**
     * Boxed, so an absent location is null; auto-unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer receiveLocationId;
    private String receiverMobile;
    private String receiverName;
    /**
     * The state is kept as a raw string; nothing here converts it to an enum.
     */
    public String state;
    public int totalNum;
    /**
     * BigDecimal keeps the total exact and is null when unset.
     */
    public BigDecimal totalPrice;

    public String getAddress() {
        return this.address;
    }

    public String getContact() {
        return this.contact;
    }

    public ArrayList<SubscribeProduct> getItems() {
        return this.items;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public int getNetId() {
        return this.netId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderQr() {
        return this.orderQr;
    }

    public long getOrderTime() {
        return this.orderTime;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getReceiveAddress() {
        return this.receiveAddress;
    }

    public Integer getReceiveLocationId() {
        return this.receiveLocationId;
    }

    public String getReceiverMobile() {
        return this.receiverMobile;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getState() {
        return this.state;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public BigDecimal getTotalPrice() {
        return this.totalPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setItems(ArrayList<SubscribeProduct> items) {
        this.items = items;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderQr(String orderQr) {
        this.orderQr = orderQr;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    /**
     * Accepts null, which getReceiveLocationId then returns unchanged.
     */
    public void setReceiveLocationId(Integer receiveLocationId) {
        this.receiveLocationId = receiveLocationId;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
