/*
 * Field-free serializable marker whose class alone tells receivers what happened.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth;

import java.io.Serializable;

/**
 * 开箱成功
 */

public class BoxOpenSuccess implements Serializable {

    private static final long serialVersionUID = 902392391648312516L;
}
