package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 *
 * *************************************************************
 * 刷新基站服务统计
 */
public class NeedRefreshDockerClassStatistics {
}
