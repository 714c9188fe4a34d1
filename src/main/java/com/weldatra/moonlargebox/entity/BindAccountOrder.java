/*
 * Carries a payment order: an order number, payment text in orderInfo, the amount, payment and
 * trade types, a record id and a description. Each is held privately with a plain getter and
 * setter.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class BindAccountOrder implements Serializable 
{
	/**
	 * Fixed version id, so serialized instances stay readable across compatible edits to the
	 * fields.
	 */
	private static final long serialVersionUID = -6827254555000918216L;

	private String orderInfo;
  private String orderNo;
  private String desc;
  /**
   * The amount is a double, so values such as 0.1 are held only approximately.
   */
  private double payAmt;
  private String payType;
  private int recordId;
  private String tradeType;

  public BindAccountOrder() {  }

  public String getDesc() {
    return this.desc;
  }

  public String getOrderInfo() {
    return this.orderInfo;
  }

  public String getOrderNo() {
    return this.orderNo;
  }

  public double getPayAmt() {
    return this.payAmt;
  }

  public String getPayType() {
    return this.payType;
  }

  public int getRecordId() {
    return this.recordId;
  }

  public String getTradeType() {
    return this.tradeType;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setOrderInfo(String orderInfo) {
    this.orderInfo = orderInfo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setPayAmt(double payAmt) {
    this.payAmt = payAmt;
  }

  public void setPayType(String payType) {
    this.payType = payType;
  }

  public void setRecordId(int recordId) {
    this.recordId = recordId;
  }

  public void setTradeType(String tradeType) {
    this.tradeType = tradeType;
  }
}
