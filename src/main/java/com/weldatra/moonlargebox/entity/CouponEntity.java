/*
 * Holds one coupon and passes it between Android components through Parcel. writeToParcel writes
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. The two ints come first, then the eight strings, then percent, insertTime
 * and updateTime as Serializable objects. Adding, removing or reordering a field in one method
 * without matching it in the other shifts every later read and corrupts the object. The remaining
 * getters and setters just read and write fields.
 */
package com.weldatra.moonlargebox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 优惠券
 */

public class CouponEntity implements Parcelable {

    private Date insertTime;
    private Date updateTime;

    private Integer id;
    private Integer expiredDays;

    private String name;
    private String stacked;
    private String type;
    private String productIds;
    private String startDate;
    private String expiredDate;
    private String memo;
    private String state;

    private BigDecimal percent;

    public CouponEntity() {
    }

    /**
     * Used only through CREATOR. The reads mirror writeToParcel step for step, and each readInt
     * result is autoboxed into an Integer field.
     */
    protected CouponEntity(Parcel in) {

        // The read order here must match the write order in writeToParcel line for line.
        id = in.readInt();
        expiredDays = in.readInt();
        name = in.readString();
        stacked = in.readString();
        type = in.readString();
        productIds = in.readString();
        startDate = in.readString();
        expiredDate = in.readString();
        memo = in.readString();
        state = in.readString();
        // The casts rely on writeToParcel having written a BigDecimal and two Dates in this same
        // order.
        percent = (BigDecimal) in.readSerializable();
        insertTime = (Date) in.readSerializable();
        updateTime = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true here because only ints,
        // strings and Serializable values are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes an int, so id and expiredDays are unboxed here. Both must be non-null
        // before the object is parcelled.
        dest.writeInt(id);
        dest.writeInt(expiredDays);
        dest.writeString(name);
        dest.writeString(stacked);
        dest.writeString(type);
        dest.writeString(productIds);
        dest.writeString(startDate);
        dest.writeString(expiredDate);
        dest.writeString(memo);
        dest.writeString(state);

        // Written with writeSerializable because Parcel has no direct method for BigDecimal or
        // Date. This costs more space than a primitive write.
        dest.writeSerializable(percent);
        dest.writeSerializable(insertTime);
        dest.writeSerializable(updateTime);
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills.
            return new CouponEntity[size];
        }
    };

    public String getExpiredDate() {
        return expiredDate;
    }

    public Integer getExpiredDays() {
        return expiredDays;
    }

    public Integer getId() {
        return id;
    }

    public Date getInsertTime() {
        return insertTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPercent() {
        return percent;
    }

    public String getProductIds() {
        return productIds;
    }

    public String getStacked() {
        return stacked;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setExpiredDays(Integer expiredDays) {
        this.expiredDays = expiredDays;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInsertTime(Date insertTime) {
        this.insertTime = insertTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(BigDecimal percent) {
        this.percent = percent;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public void setStacked(String stacked) {
        this.stacked = stacked;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
