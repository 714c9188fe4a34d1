/*
 * Serializable holder for one BoxOpenLock, set at construction or through setOpenLock. Serializing
 * it also writes the held BoxOpenLock, which must therefore be serializable as well.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

import com.weldatra.moonlargebox.entity.BoxOpenLock;

import java.io.Serializable;

public class BleTouchBox implements Serializable {

    private static final long serialVersionUID = 4247177307425732924L;

    private BoxOpenLock openLock;

    public BleTouchBox(BoxOpenLock mBoxOpenLock) {
        this.openLock = mBoxOpenLock;
    }

    public BoxOpenLock getOpenLock() {
        return openLock;
    }

    public void setOpenLock(BoxOpenLock openLock) {
        this.openLock = openLock;
    }
}
