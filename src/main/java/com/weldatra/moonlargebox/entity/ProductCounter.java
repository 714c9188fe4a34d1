/*
 * Tracks how many of one product a user picked, the resulting price and whether it is selected,
 * and carries this between Android components as a Parcelable. setProduct must come before
 * setNumber, since setNumber reads product.price to refresh totalPrice. totalPrice is recomputed
 * only in setNumber, so a later product change leaves it as it was.
 */
package com.weldatra.moonlargebox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ProductCounter implements Parcelable {


    private Product product;

    private int number;
    private BigDecimal totalPrice;
    private boolean selected = false;

    public ProductCounter() {
    }

    /**
     * Reads product, number, totalPrice and selected in the same order writeToParcel writes them;
     * reordering either side alone scrambles the values.
     */
    protected ProductCounter(Parcel in) {
        product = in.readParcelable(Product.class.getClassLoader());
        number = in.readInt();
        totalPrice = (BigDecimal) in.readSerializable();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNumber() {
        return number;
    }

    public Product getProduct() {
        return product;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setNumber(int number) {
        this.number = number;
        // Example: a price of 2.50 with number 3 gives 7.50, while a null price gives 0 whatever
        // the number.
        this.totalPrice = product.price == null ? new BigDecimal(0) : product.price.multiply(new BigDecimal(number));
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeInt(number);
        dest.writeSerializable(totalPrice);
        // selected travels as one byte, 1 for true and 0 for false; the parcel constructor treats
        // any non-zero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<ProductCounter> CREATOR = new Creator<ProductCounter>() {
        @Override
        public ProductCounter createFromParcel(Parcel in) {
            return new ProductCounter(in);
        }

        @Override
        public ProductCounter[] newArray(int size) {
            return new ProductCounter[size];
        }
    };
}
