/*
 * Holds the result of a delivery open-lock check: box identity, open and used flags, order
 * details, a code, a voice type, and the listed DeliveryOrderInfo items.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

public class DeliveryOpenLock {

    public Integer boxId;

    public String boxNo;

    public boolean canOpen;

    public String desc;

    public List<DeliveryOrderInfo> items;

    public String mobile;

    public Integer orderId;

    public String orderNo;

    public boolean used;

    public String verifyCode;

    public String voiceType;
}
