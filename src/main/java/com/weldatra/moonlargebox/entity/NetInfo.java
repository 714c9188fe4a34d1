/*
 * Serializable wrapper around a list of net stations, reachable only through getItems and
 * setItems, which return and store the same list reference.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class NetInfo implements Serializable {

    private static final long serialVersionUID = -1890448101811718364L;
    private List<NetStation> items;

    public List<NetStation> getItems() {
        return items;
    }

    public void setItems(List<NetStation> items) {
        this.items = items;
    }

}
