package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 全体需要刷新的事件通知
 */
public class NeedToRefresh {
}
