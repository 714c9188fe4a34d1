package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

/**
 *
 * *************************************************************
 * 通知蓝牙开始重连
 */

public class BleChangeToReconnectStatus {
}
