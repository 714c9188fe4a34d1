package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 需要刷新"消息"数据的事件通知
 */
public class NeedToRefreshMessage {
}
