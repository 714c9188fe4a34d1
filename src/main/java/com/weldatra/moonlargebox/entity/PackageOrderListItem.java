/*
 * Summary of one package order for list display: id and order number, product type, name and image
 * link, state, product items, paid and discount amounts, a total, and the station's id, name,
 * phone and contact. Several fields are public, while orderNo, receivedAddressId, discountAmt,
 * netName and netContact are private and can be reached only through their accessors. Each
 * accessor reads or writes one field with no validation or derivation.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PackageOrderListItem implements Serializable {

    /**
     * Version id for Java serialization; changing it breaks reading of instances serialized under
     * the old value.
     */
    private static final long serialVersionUID = -2634901091903747978L;

    public String id;
    private String orderNo;
    public ProductType productType;
    public AppointmentEnum state;
    public String productName;
    public String productFileUrl;
    /**
     * Product items of this order; getItems returns this same list reference, so edits through it
     * change this object.
     */
    public List<PackageOrderProductItem> items;
    public String netId;//网点id

    private String receivedAddressId;//收货地址Id

    /**
     * amt is a BigDecimal paid amount and amount a string total. Neither is computed from the
     * other or from discountAmt in this class.
     */
    public BigDecimal amt;//实付款
    /**
     * In cents per its comment; private, so it is set only through setDiscountAmt.
     */
    private BigDecimal discountAmt;//优惠金额分为单位
    public String amount;//合计金额
    private String netName;//网点姓名
    public String netMobile;//网点手机号码
    private String netContact;//网点联系人
    /**
     * Order time as a long; it stays 0 when never set.
     */
    public long orderTime;

    public String getAmount() {
        return amount;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public BigDecimal getDiscountAmt() {
        return discountAmt;
    }

    public String getId() {
        return id;
    }

    public List<PackageOrderProductItem> getItems() {
        return items;
    }

    public String getNetContact() {
        return netContact;
    }

    public String getNetId() {
        return netId;
    }

    public String getNetMobile() {
        return netMobile;
    }

    public String getNetName() {
        return netName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getProductFileUrl() {
        return productFileUrl;
    }

    public String getProductName() {
        return productName;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getReceivedAddressId() {
        return receivedAddressId;
    }

    public AppointmentEnum getState() {
        return state;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public void setDiscountAmt(BigDecimal discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<PackageOrderProductItem> items) {
        this.items = items;
    }

    public void setNetContact(String netContact) {
        this.netContact = netContact;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public void setNetMobile(String netMobile) {
        this.netMobile = netMobile;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setProductFileUrl(String productFileUrl) {
        this.productFileUrl = productFileUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setReceivedAddressId(String receivedAddressId) {
        this.receivedAddressId = receivedAddressId;
    }

    public void setState(AppointmentEnum state) {
        this.state = state;
    }


}
