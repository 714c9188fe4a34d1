package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 * One product of an order being bought again: its id and how many.
 */
public class BuyProductItem {

    private String productId;
    private int amount;

    public BuyProductItem(String productId, int amount) {
        this.productId = productId;
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public int getAmount() {
        return amount;
    }
}
