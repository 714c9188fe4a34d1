/*
 * Mutable holder for one BindLock, given at construction and replaceable through the setter, with
 * no null check.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

import com.weldatra.moonlargebox.entity.BindLock;

public class BleChooseDevice {
    private BindLock bindLock;

    public BleChooseDevice(BindLock bindLock) {
        this.bindLock = bindLock;
    }

    public BindLock getBindLock() {
        return bindLock;
    }

    public void setBindLock(BindLock bindLock) {
        this.bindLock = bindLock;
    }
}
