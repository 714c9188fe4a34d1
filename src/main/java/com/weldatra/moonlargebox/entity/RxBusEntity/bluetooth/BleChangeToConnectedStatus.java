package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

/**
 *
 * *************************************************************
 * 蓝牙连接状态由未连接变为连接
 */

public class BleChangeToConnectedStatus {
}
