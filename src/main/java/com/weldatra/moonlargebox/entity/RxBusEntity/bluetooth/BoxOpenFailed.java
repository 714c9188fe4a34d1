/*
 * Serializable marker with no fields; its type alone carries its meaning.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

import java.io.Serializable;

/**
 * 开箱失败
 */

public class BoxOpenFailed implements Serializable {

    private static final long serialVersionUID = 902392391648312516L;
}
