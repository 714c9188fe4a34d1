package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 刷新开箱记录
 */
public class NeedRefreshOpenBoxRecord {
}
