/*
 * Carries the inputs of a collect payment as one serializable object. These are the box identity
 * and name, both parties' mobiles, receiver address and coordinates, express order number and
 * cost, and the box price. It can be built empty and filled through setters, or filled all at once
 * through the ten-argument constructor. Accessors only read and write fields, with no validation.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class CollectPayRequest implements Serializable {
    /**
     * Leaves every reference field null and both coordinates at 0.0.
     */
    public CollectPayRequest() {
    }

    /**
     * The assignment order inside does not matter, because each parameter goes to its own field.
     * Callers must still pass arguments in the declared order, since several adjacent parameters
     * share a type and swapping two would compile silently.
     */
    public CollectPayRequest(String boxId, String senderMobile, String receiverMobile, String receiverAddress,
                             String expressOrder, BigDecimal expressCost, BigDecimal boxPrice, String boxName, double receiverLat,
                             double receiverLon) {
        this.senderMobile = senderMobile;
        this.receiverMobile = receiverMobile;
        this.receiverAddress = receiverAddress;
        this.expressOrder = expressOrder;
        this.expressCost = expressCost;
        this.boxPrice = boxPrice;
        this.boxName = boxName;
        this.boxId = boxId;
        this.receiverLat = receiverLat;
        this.receiverLon = receiverLon;
    }

    /**
     * A fixed serialVersionUID keeps data serialized earlier readable after compatible class
     * changes. Changing it makes older serialized instances fail to load.
     */
    private static final long serialVersionUID = 5301119003701612294L;
    private BigDecimal boxPrice;


    /**
     * Held as a String here, even though other entities in this package hold boxId as an Integer.
     */
    private String boxId;
    private String senderMobile;
    private String receiverMobile;
    private String receiverAddress;
    private String boxName;
    private String expressOrder;
    private BigDecimal expressCost;

    /**
     * Plain doubles default to 0.0, so a request built with the no-arg constructor reports 0,0
     * until set.
     */
    private double receiverLat;
    private double receiverLon;

    public String getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public BigDecimal getBoxPrice() {
        return boxPrice;
    }

    public BigDecimal getExpressCost() {
        return expressCost;
    }

    public String getExpressOrder() {
        return expressOrder;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public double getReceiverLat() {
        return receiverLat;
    }

    public double getReceiverLon() {
        return receiverLon;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setBoxPrice(BigDecimal boxPrice) {
        this.boxPrice = boxPrice;
    }

    public void setExpressCost(BigDecimal expressCost) {
        this.expressCost = expressCost;
    }

    public void setExpressOrder(String expressOrder) {
        this.expressOrder = expressOrder;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverLat(double receiverLat) {
        this.receiverLat = receiverLat;
    }

    public void setReceiverLon(double receiverLon) {
        this.receiverLon = receiverLon;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

}
