/*
 * Bundles an order number, a name, a place and a total with a list of ItemBean entries as a
 * serializable bean with plain accessors.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class ScanPayInfo implements Serializable {
    private static final long serialVersionUID = 4328056722928681245L;
    /**
     * The list reference is stored and returned as is, so a caller that changes the list from
     * getItem changes this object's contents. Null is kept when unset.
     */
    private List<ItemBean> item;
    private String name;
    private String netPlace;
    private String orderNo;
    /**
     * A double that defaults to 0.0; nothing here recomputes it from the item list.
     */
    private double totalAmt;

    public List<ItemBean> getItem() {
        return this.item;
    }

    public String getName() {
        return this.name;
    }

    public String getNetPlace() {
        return this.netPlace;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public double getTotalAmt() {
        return this.totalAmt;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetPlace(String netPlace) {
        this.netPlace = netPlace;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }
}
