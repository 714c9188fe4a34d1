/*
 * Holds one delivery order as public, serializable fields. Times are plain longs that default to
 * 0.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class DeliveryOrderInfo implements Serializable {
    public Integer boxId;
    public String boxNo;
    public String color;
    public long deliveryTime;
    public Integer orderId;
    public String orderNo;
    public long packageTime;
    public String receiverMobile;
    public String senderMobile;
    public String state;
    public String verifyCode;
}
