package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One product line of an order in the order list.
 */
public class PackageOrderProductItem implements Serializable {

    private static final long serialVersionUID = 2262918150347730081L;

    private String productId;
    private int amount;

    public String getProductId() {
        return productId;
    }

    public int getAmount() {
        return amount;
    }
}
