package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * A delivery address (contact) of the account. id, name, mobile, address and the map position come
 * from the server; edit and toMay are flags of the address list screen only (edit mode shown,
 * list opened from "my" page).
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 6482946123355913724L;

    private String id;
    private String name;
    private String mobile;
    private String address;
    private double lat;
    private double lon;
    private boolean edit;
    private boolean toMay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isToMay() {
        return toMay;
    }

    public void setToMay(boolean toMay) {
        this.toMay = toMay;
    }
}
