/*
 * A one-field wrapper: getCoupons returns the held list itself, not a copy.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

/**
 * The account's coupons.
 */
public class Coupons {

    private List<CouponEntity> coupons;

    public List<CouponEntity> getCoupons() {
        return coupons;
    }
}
