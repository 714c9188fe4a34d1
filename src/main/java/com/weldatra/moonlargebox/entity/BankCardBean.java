/*
 * Holds the same bank card fields as BankCard, but as a Serializable bean for use where Java
 * serialization is used instead of Parcel. Every field is public and also has a getter and setter.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class BankCardBean implements Serializable {


	public String getBankCode() {
		return bankCode;
	}

	public String getBankIconUrl() {
		return bankIconUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCardType() {
		return cardType;
	}

	public int getId() {
		return id;
	}

	public boolean isWithdrawBank() {
		return withdrawBank;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankIconUrl(String bankIconUrl) {
		this.bankIconUrl = bankIconUrl;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setWithdrawBank(boolean withdrawBank) {
		this.withdrawBank = withdrawBank;
	}

	public String bankCode;
	public String bankIconUrl;
	public String bankName;
	public String cardNum;
	public String cardType;
	public int id;
	/**
	 * Defaults to false when unset; id defaults to 0 and each string to null.
	 */
	public boolean withdrawBank;

}
