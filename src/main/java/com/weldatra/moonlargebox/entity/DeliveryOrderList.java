/*
 * Wraps a list of DeliveryOrderInfo. The list stays null until assigned.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

public class DeliveryOrderList {

    public List<DeliveryOrderInfo> items;
}
