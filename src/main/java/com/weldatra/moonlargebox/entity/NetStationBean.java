package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * The station of an order, as the order detail carries it.
 */
public class NetStationBean implements Serializable {

    private static final long serialVersionUID = -5211337851726354125L;

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
