/*
 * Holds a coupon's detail terms as serializable data: a type text, a discount, a per-unit and a
 * max-unit value. Each field is a boxed type, so any of them can be null when the source leaves it
 * out. Getters return the stored value unchanged, and callers must guard before unboxing.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class CouponDetailEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 3769438729930987581L;

    private String type;
    private Double discount;
    private Integer perUnit;
    private Integer maxUnit;

    public Double getDiscount() {
        return discount;
    }

    public Integer getMaxUnit() {
        return maxUnit;
    }

    public Integer getPerUnit() {
        return perUnit;
    }

    public String getType() {
        return type;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setMaxUnit(Integer maxUnit) {
        this.maxUnit = maxUnit;
    }

    public void setPerUnit(Integer perUnit) {
        this.perUnit = perUnit;
    }

    public void setType(String type) {
        this.type = type;
    }
}
