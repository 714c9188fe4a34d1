/*
 * Extends the paged result PagesBean with a list of NetStation entries and passes the element type
 * T through to the parent.
 */
package com.weldatra.moonlargebox.entity;

import com.weldatra.http.response.PagesBean;

import java.util.ArrayList;

public class ShoppingCartResponse<T> extends PagesBean<T> {
    public ArrayList<NetStation> stations;

    public ArrayList<NetStation> getStations() {
        return stations;
    }

    public void setStations(ArrayList<NetStation> stations) {
        this.stations = stations;
    }
}
