package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One line of an order's goods. No field is read by the app.
 */
public class GoodsDetail implements Serializable {

    private static final long serialVersionUID = -6651021583458071392L;
}
