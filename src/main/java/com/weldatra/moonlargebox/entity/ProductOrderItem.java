/*
 * Order line for one product: its id, total price and quantity bought.
 */
package com.weldatra.moonlargebox.entity;

import java.math.BigDecimal;

public class ProductOrderItem {
    public Integer productId;
    public BigDecimal totalPrice;
    public int num;//购买数量
}
