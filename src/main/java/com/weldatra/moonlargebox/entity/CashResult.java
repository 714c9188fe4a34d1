/*
 * Holds the result of a cash application: apply time, bank card and station beans, box count,
 * price per box, redeemed amount, order number, an order QR value, and the state as both a code
 * and a description. All fields are public and also have plain getters and setters.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class CashResult implements Serializable {

	/**
	 * A long that reads 0 when it was never filled.
	 */
	public long applyTime;
	public BankCardBean bankCard;
	public int boxNum;
	public String orderNo;
	public String orderQr;
	public double perPrice;
	/**
	 * Kept as set and not derived here from boxNum and perPrice; 3 boxes at 10.0 each need not
	 * give 30.0.
	 */
	public double redeemAmt;
	public String state;
	public String stateDesc;
	public NetStationBean station;

	public long getApplyTime() {
		return applyTime;
	}

	public BankCardBean getBankCard() {
		return bankCard;
	}

	public int getBoxNum() {
		return boxNum;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderQr() {
		return orderQr;
	}

	public double getPerPrice() {
		return perPrice;
	}

	public double getRedeemAmt() {
		return redeemAmt;
	}

	public String getState() {
		return state;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public NetStationBean getStation() {
		return station;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public void setBankCard(BankCardBean bankCard) {
		this.bankCard = bankCard;
	}

	public void setBoxNum(int boxNum) {
		this.boxNum = boxNum;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderQr(String orderQr) {
		this.orderQr = orderQr;
	}

	public void setPerPrice(double perPrice) {
		this.perPrice = perPrice;
	}

	public void setRedeemAmt(double redeemAmt) {
		this.redeemAmt = redeemAmt;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	public void setStation(NetStationBean station) {
		this.station = station;
	}

}
