/*
 * Bank card data read from a card, namely valid date, number, bank name, card type and bank code,
 * plus an authId. It is passed between Android components as a Parcelable. The parcel constructor
 * and writeToParcel handle the six fields in the same order, so any new field must be added at the
 * same position in both.
 */
package com.weldatra.moonlargebox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别银行卡信息
 */
public class RecognizeBankCard implements Parcelable {

    public String validDate;
    public String bankCardNumber;
    public String bankName;

    public String bankCardType;
    public String bankCode;
    public Integer authId;


    public RecognizeBankCard() {
    }

    protected RecognizeBankCard(Parcel in) {
        validDate = in.readString();
        bankCardNumber = in.readString();
        bankName = in.readString();
        bankCardType = in.readString();
        bankCode = in.readString();
        // authId is an Integer that may be null, so it goes through readValue and writeValue,
        // which keep null, rather than readInt and writeInt.
        authId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<RecognizeBankCard> CREATOR = new Creator<RecognizeBankCard>() {
        @Override
        public RecognizeBankCard createFromParcel(Parcel in) {
            return new RecognizeBankCard(in);
        }

        @Override
        public RecognizeBankCard[] newArray(int size) {
            return new RecognizeBankCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(validDate);
        dest.writeString(bankCardNumber);
        dest.writeString(bankName);
        dest.writeString(bankCardType);
        dest.writeString(bankCode);
        dest.writeValue(authId);
    }
}
