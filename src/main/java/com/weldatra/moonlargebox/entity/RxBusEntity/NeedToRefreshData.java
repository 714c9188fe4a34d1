package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 需要刷新数据的事件通知
 */
public class NeedToRefreshData {
}
