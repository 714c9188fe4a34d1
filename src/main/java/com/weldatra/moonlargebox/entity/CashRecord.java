/*
 * Holds one cash application record: the application, member and order ids, the station's id, name
 * and place, a count, a type and a CashEnum state. Each has a plain getter and setter.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class CashRecord implements Serializable {

	/**
	 * Fixed version id, so serialized records stay readable after compatible changes.
	 */
	private static final long serialVersionUID = -4670962398360651191L;

	private String id;// 申请ID
	/**
	 * The insert time is a string, unlike the long times in other records, so it is passed on as
	 * received and must be parsed before comparing.
	 */
	private String insertTime;// 入库时间
	private String memberId;// 会员ID
	private String name;// 名称
	/**
	 * netId is an int that defaults to 0, while memberId is a string.
	 */
	private int netId;// 网点ID
	private String netName;// 网点名称
	private String netPlace;// 网点地址
	private int number;// 数量
	private String orderNo;// 订单号
	/**
	 * Null until setState is called, so guard it before switching on it.
	 */
	private CashEnum state;// 状态
	private String type;// 类型

	public String getId() {
		return id;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getName() {
		return name;
	}

	public int getNetId() {
		return netId;
	}

	public String getNetName() {
		return netName;
	}

	public String getNetPlace() {
		return netPlace;
	}

	public int getNumber() {
		return number;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public CashEnum getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetId(int netId) {
		this.netId = netId;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public void setNetPlace(String netPlace) {
		this.netPlace = netPlace;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setState(CashEnum state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

}
