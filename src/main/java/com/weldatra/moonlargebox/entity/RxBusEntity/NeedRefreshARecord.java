package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 需要刷新A记录的事件通知
 */
public class NeedRefreshARecord {
}
