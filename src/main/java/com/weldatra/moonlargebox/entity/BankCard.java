/*
 * Holds a bank card so it can pass between Android components as a Parcelable. writeToParcel
 * writes the seven fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The empty constructor, together with the setters or the
 * public fields, builds instances directly.
 */
package com.weldatra.moonlargebox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {

	public BankCard() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field in one place but not the other shifts every later value.
	 */
	protected BankCard(Parcel in) {
		bankIconUrl = in.readString();
		bankName = in.readString();
		id = in.readInt();
		bankCode = in.readString();
		cardNum = in.readString();
		cardType = in.readString();
		// The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads back as
		// true.
		withdrawBank = in.readByte() != 0;
	}

	public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel in) {
			return new BankCard(in);
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};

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

	public String bankIconUrl;
	public String bankName;
	public int id;
	public String bankCode;
	public String cardNum;
	public String cardType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankIconUrl);
		dest.writeString(bankName);
		dest.writeInt(id);
		dest.writeString(bankCode);
		dest.writeString(cardNum);
		dest.writeString(cardType);
		dest.writeByte((byte) (withdrawBank ? 1 : 0));
	}

	public boolean withdrawBank;
}
