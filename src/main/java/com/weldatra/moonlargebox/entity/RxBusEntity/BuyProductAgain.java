/*
 * Mutable holder for a list of BuyProductItem entries and a received-address id string. With only
 * the default constructor, both fields stay null until their setters run, and the list is kept by
 * reference.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity;

import java.util.List;

public class BuyProductAgain {
    private List<BuyProductItem> mBuyProductItems;
    private String receivedAddressId;

    public List<BuyProductItem> getBuyProductItems() {
        return mBuyProductItems;
    }

    public String getReceivedAddressId() {
        return receivedAddressId;
    }

    public void setBuyProductItems(List<BuyProductItem> buyProductItems) {
        mBuyProductItems = buyProductItems;
    }

    public void setReceivedAddressId(String receivedAddressId) {
        this.receivedAddressId = receivedAddressId;
    }
}
