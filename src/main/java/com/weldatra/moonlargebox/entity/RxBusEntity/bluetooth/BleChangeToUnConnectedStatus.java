package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

/**
 *
 * *************************************************************
 * 通知蓝牙连接状态由已连接变为未连接
 */

public class BleChangeToUnConnectedStatus {
}
