package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 * *************************************************************
 * 商城刷新
 */

public class NeedToRefreshMall {
}
