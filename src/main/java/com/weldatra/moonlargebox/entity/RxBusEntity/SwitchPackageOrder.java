package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 * Asks the order screen to show the tab of the given index.
 */
public class SwitchPackageOrder {

    private int type;

    public SwitchPackageOrder(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
