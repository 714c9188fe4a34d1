/*
 * Pairs a product with the count ordered; productId is a separate String beside the nested
 * Product, whose own id is an Integer.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One product line of an order detail.
 */
public class PackageOrderDetailItem implements Serializable {

    private static final long serialVersionUID = -8113525046432875237L;

    private Product product;
    private int num;
    private String productId;

    public Product getProduct() {
        return product;
    }

    public int getNum() {
        return num;
    }

    public String getProductId() {
        return productId;
    }
}
