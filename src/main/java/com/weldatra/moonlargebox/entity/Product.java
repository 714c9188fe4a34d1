/*
 * A mall product that can travel as either a Parcel or a Serializable extra. The Parcel
 * constructor and writeToParcel must keep one field order (id, name, price, img, type), and
 * CREATOR rebuilds each instance through that constructor.
 */
package com.weldatra.moonlargebox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A box product of the mall. Parcelable inside ProductCounter extras, Serializable inside
 * SubscribeNetStation extras.
 */
public class Product implements Parcelable, Serializable {

    private static final long serialVersionUID = 8046381736209935221L;

    public Integer id;
    public String name;
    public BigDecimal price;
    public String img;
    public ProductType type;

    public Product() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Product(Parcel in) {
        // writeValue and readValue carry a null id through as null, which writeInt and readInt
        // could not.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // BigDecimal has no Parcel method of its own, so the price goes across as a Serializable.
        price = (BigDecimal) in.readSerializable();
        img = in.readString();
        // The type is sent as its enum name; a null name comes back as a null type, because
        // valueOf would throw on null.
        String typeName = in.readString();
        type = typeName == null ? null : ProductType.valueOf(typeName);
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public ProductType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeSerializable(price);
        dest.writeString(img);
        dest.writeString(type == null ? null : type.name());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
