/*
 * Holds the full record of one package booking order as a serializable bean: identifiers,
 * lifecycle state, timestamps, payment and pricing data, sender and receiver details, its line
 * items and the station it belongs to. Most fields are public and also have plain getters and
 * setters, so callers may use either. receivedAddressId and discountAmt are private and can be
 * reached only through their accessors. No method derives or checks anything: each accessor reads
 * or writes one field. Keeping related fields consistent, such as state and the matching time
 * stamps, is left to whoever fills the object.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 预约订单
 */
public class PackageOrderDetail implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * of this class fail to deserialize.
     */
    private static final long serialVersionUID = 2223414319170235193L;

    /**
     * The time stamps in this class are plain long values that default to 0, so a zero cannot be
     * told apart from a time that was never set.
     */
    public long insertTime;
    public String id;//主键
    public String orderNo;//订单编号
    public String recordId;//账单编号
    public String appType;
    //订单状态DRAFT:草稿;SAVE:已保存;PAY:已支付;REFUND:已退款;CANCEL:已取消;CANCEL_PAY:
    //已取消-已支付（订单已取消，但用户已支付成功）;CANCEL_REFUND:已取消-已退款（订单已取消，
    //复选款成功）;FINISH:已结束（订单已完成）;CANCEL_NO_REFUND:已取消-不退款（订单已取消，
    //不满足退款条件）;REFUND_ING:退款中（订单已取消，但还未完成退款）;CANCEL_NO_REFUND_FINISH:
    //已取消-不退款-已结束（订单已结束）
    public AppointmentEnum state;
    public String netId;
    public String adminId;
    public String memo;//用户备注
    public String outstoreType;//0无动作，1自动取件，2用户主动取件
    public long payTime;//支付时间
    public long orderTime;//下单时间
    public long sentTime;//发货时间
    public long receivedTime;//签收时间
    public long cancleTime;//取消时间
    public long updateTime;
    public PayType payType;//支付方式
    /**
     * Price and amount values here are kept as strings, so any arithmetic needs parsing by the
     * caller; only amt and discountAmt are BigDecimal.
     */
    public String totalPrice;//总价格（不含折扣）
    public String memberId;//用户id
    public String amount;
    public String receiveLocationId;//点位id
    public String receiveAddress;//收货地址
    public String address;//寄货地址
    public String contact;//寄件人
    public String mobile;//联系手机号
    /**
     * paidAmt and amt are independent fields, and setting one does not update the other.
     */
    public String paidAmt;//实付款
    public String memberCouponId;//优惠卷
    public List<PackageOrderDetailItem> items;
    public String type;//是否选择发收货信息(line_address):ADDRESS：需要发收货;LINE：线下不送货

    /**
     * Private, unlike most neighbouring fields, so other classes reach it only through
     * getReceivedAddressId and setReceivedAddressId.
     */
    private String receivedAddressId;
    public BigDecimal amt;//实付款
    /**
     * Discount in cents, per its own comment; nothing in this class subtracts it from totalPrice
     * or relates it to amt.
     */
    private BigDecimal discountAmt;//优惠金额分为单位

    /**
     * Nested station details; nothing here creates the object, so it stays null until setStation
     * or direct assignment fills it.
     */
    public NetStationBean station;//网点相关的信息

    public String getAddress() {
        return address;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getAmount() {
        return amount;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public String getAppType() {
        return appType;
    }

    public long getCancleTime() {
        return cancleTime;
    }

    public String getContact() {
        return contact;
    }

    public BigDecimal getDiscountAmt() {
        return discountAmt;
    }

    public String getId() {
        return id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show up in this order.
     */
    public List<PackageOrderDetailItem> getItems() {
        return items;
    }

    public String getMemberCouponId() {
        return memberCouponId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetId() {
        return netId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getOutstoreType() {
        return outstoreType;
    }

    public String getPaidAmt() {
        return paidAmt;
    }

    public long getPayTime() {
        return payTime;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiveLocationId() {
        return receiveLocationId;
    }

    public String getReceivedAddressId() {
        return receivedAddressId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * Returns null if no state was ever assigned, since the field has no default.
     */
    public AppointmentEnum getState() {
        return state;
    }

    public NetStationBean getStation() {
        return station;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCancleTime(long cancleTime) {
        this.cancleTime = cancleTime;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDiscountAmt(BigDecimal discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setItems(List<PackageOrderDetailItem> items) {
        this.items = items;
    }

    public void setMemberCouponId(String memberCouponId) {
        this.memberCouponId = memberCouponId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setOutstoreType(String outstoreType) {
        this.outstoreType = outstoreType;
    }

    public void setPaidAmt(String paidAmt) {
        this.paidAmt = paidAmt;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveLocationId(String receiveLocationId) {
        this.receiveLocationId = receiveLocationId;
    }

    public void setReceivedAddressId(String receivedAddressId) {
        this.receivedAddressId = receivedAddressId;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Only stores the value; no transition between states is checked, so any state may follow any
     * other.
     */
    public void setState(AppointmentEnum state) {
        this.state = state;
    }

    public void setStation(NetStationBean station) {
        this.station = station;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
