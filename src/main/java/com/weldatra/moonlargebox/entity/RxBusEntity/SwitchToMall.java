package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 * *************************************************************
 * 切换商城
 */
public class SwitchToMall {
}
