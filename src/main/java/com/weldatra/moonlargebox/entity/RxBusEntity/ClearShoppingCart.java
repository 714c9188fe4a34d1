package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 清空购物车事件通知
 */
public class ClearShoppingCart {
}
