/*
 * Serializable bundle for an appointment: a contact address, candidate net stations, coupons,
 * payment ways and a protocol URL. stations, coupons, payWays and protocolUrl are public and also
 * have accessors, while contact can be reached only through getContact and setContact.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MakeAppointInfo implements Serializable{


    /**
     * stations : [{"address":"街道","id":"46819","name":"天安门内站点"}]
     */

    private static final long serialVersionUID = 8227670949993169875L;
    private Address contact;
    public ArrayList<NetStation> stations;

    public ArrayList<CouponEntity> coupons ;
    /**
     * Declared as List while stations and coupons are ArrayList, so setPayWays accepts any List
     * implementation but the other two setters do not.
     */
    public List<PayWay> payWays;
    public String protocolUrl ;
    public Address getContact() {
        return contact;
    }

    public ArrayList<CouponEntity> getCoupons() {
        return coupons;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public ArrayList<NetStation> getStations() {
        return stations;
    }

    public void setContact(Address contact) {
        this.contact = contact;
    }

    public void setCoupons(ArrayList<CouponEntity> coupons) {
        this.coupons = coupons;
    }

    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setStations(ArrayList<NetStation> stations) {
        this.stations = stations;
    }
}
