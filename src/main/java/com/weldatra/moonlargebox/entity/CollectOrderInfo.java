/*
 * Holds one collect order as serializable data. It has box and order identifiers, money amounts as
 * BigDecimal, the two parties' mobiles, an address, text status fields, and a list of PayTypeItem
 * payment options. All fields are public, and the getters and setters read and write them directly
 * with no checks, so a caller can use either route. No amounts are computed or combined here, and
 * each value keeps whatever was set.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CollectOrderInfo implements Serializable {

    /**
     * One payment option for an order. Its amount is a BigDecimal, and icon, name, payType and
     * unit are free text with no enforced format.
     */
    public static class PayTypeItem implements Serializable {
        /**
         * BigDecimal keeps exact decimal amounts. Compare values with compareTo rather than equals
         * if scale may differ, since 1.0 and 1.00 are not equal under equals.
         */
        public BigDecimal amt;
        public String icon;
        public String name;
        public String payType;
        public String unit;

        public BigDecimal getAmt() {
            return amt;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPayType() {
            return payType;
        }

        public String getUnit() {
            return unit;
        }

        public void setAmt(BigDecimal amt) {
            this.amt = amt;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    public String address;
    /**
     * Boxed Integer, so boxId and orderId are null when unset.
     */
    public Integer boxId;
    public String boxNo;
    public BigDecimal coins;
    public BigDecimal deliveryFee;
    public String expressNo;
    public Integer orderId;
    public String orderNo;
    /**
     * Plain long that defaults to 0 until set. No unit or time base is fixed by this class.
     */
    public long packageTime;
    public BigDecimal price;
    public String reason;
    public String receiverMobile;
    public String senderMobile;
    /**
     * Both state and status are separate Strings. Neither is derived from the other, so setting
     * one leaves the other unchanged.
     */
    public String state;
    public String status;

    /**
     * Stays null until set. getTypes returns this exact list.
     */
    public List<PayTypeItem> types;


    public String getAddress() {
        return address;
    }

    public Integer getBoxId() {
        return boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public BigDecimal getCoins() {
        return coins;
    }


    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getPackageTime() {
        return packageTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }


    public List<PayTypeItem> getTypes() {
        return types;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBoxId(Integer boxId) {
        this.boxId = boxId;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setCoins(BigDecimal coins) {
        this.coins = coins;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageTime(long packageTime) {
        this.packageTime = packageTime;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setTypes(List<PayTypeItem> types) {
        this.types = types;
    }
}
