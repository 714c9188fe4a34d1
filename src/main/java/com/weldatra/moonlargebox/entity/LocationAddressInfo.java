/*
 * An unchanging map place: the constructor sets all four values once, and with no setters they are
 * only read afterwards.
 */
package com.weldatra.moonlargebox.entity;

/**
 * A place found on the map (POI): its position, name and address.
 */
public class LocationAddressInfo {

    private double lat;
    private double lon;
    private String title;
    private String address;

    /**
     * Latitude comes before longitude; both are doubles, so a swapped call still compiles but
     * moves the point.
     */
    public LocationAddressInfo(double lat, double lon, String title, String address) {
        this.lat = lat;
        this.lon = lon;
        this.title = title;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
