package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

/**
 *
 * *************************************************************
 * 断开连接
 */

public class BleDisconnect {
}
