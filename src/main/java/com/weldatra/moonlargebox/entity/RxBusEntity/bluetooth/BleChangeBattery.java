package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

/**
 * The connected lock's battery level was read.
 */
public class BleChangeBattery {

    private byte battery;

    public BleChangeBattery(byte battery) {
        this.battery = battery;
    }
}
