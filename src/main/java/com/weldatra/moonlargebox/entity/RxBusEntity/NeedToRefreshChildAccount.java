package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 刷新子账户
 */
public class NeedToRefreshChildAccount {
}
