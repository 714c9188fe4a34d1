/*
 * Carries one appointment order as a serializable bean. It records who placed the order (member,
 * contact, mobile, address), the net it belongs to, what it cost, its order number, three
 * timestamps held as longs, and its state as an AppointmentEnum. Each private field has a plain
 * getter and setter, and nothing is checked or derived.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppointmentRecord implements Serializable {

	/**
	 * Fixed version id, so serialized records still match this class after compatible field
	 * changes; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1528586965638761633L;

	private String address;
	private int amount;
	/**
	 * amt and paidAmt are BigDecimal and stay null until set, so check them before arithmetic;
	 * amount is a separate int.
	 */
	private BigDecimal amt;
	private String appType;
	private String contact;
	private String id;
	/**
	 * insertTime, orderTime and updateTime are longs with no initializer, so a record whose times
	 * were never set reads 0 for each.
	 */
	private long insertTime;
	private int memberId;
	private String mobile;
	private int netId;
	private String orderNo;
    private long orderTime;
	private BigDecimal paidAmt;
	private String refundReason;

	private String type;
	private long updateTime;
    /**
     * Null until setState is called, so a switch on it needs a null guard.
     */
    private AppointmentEnum state;
    private String outstoreType;
	public String getAddress() {
		return address;
	}
	public int getAmount() {
		return amount;
	}
	public BigDecimal getAmt() {
		return amt;
	}
	public String getAppType() {
		return appType;
	}
	public String getContact() {
		return contact;
	}
	public String getId() {
		return id;
	}
	public long getInsertTime() {
		return insertTime;
	}
	public int getMemberId() {
		return memberId;
	}
	public String getMobile() {
		return mobile;
	}
	public int getNetId() {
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

	public BigDecimal getPaidAmt() {
		return paidAmt;
	}
	public String getRefundReason() {
		return refundReason;
	}
	public AppointmentEnum getState() {
		return state;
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
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setAmt(BigDecimal amt) {
		this.amt = amt;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNetId(int netId) {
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

	public void setPaidAmt(BigDecimal paidAmt) {
		this.paidAmt = paidAmt;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public void setState(AppointmentEnum state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
