/*
 * A read-only store record: every field has a getter and none has a setter, so the values come
 * only from the server's answer being read in.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * A store (门店) as the store queries answer it: names, code, the person in charge, and where it is.
 */
public class StoreInfo implements Serializable {

    private static final long serialVersionUID = 1190360473128837506L;

    private String shortName;
    private String code;
    private String companyName;
    private String chargePerson;
    private String chargePersonPhone;
    private String address;
    /**
     * lon and lat are boxed Doubles, so a store with no position holds null; unboxing either into
     * a double then throws.
     */
    private Double lon;
    private Double lat;

    public String getShortName() {
        return shortName;
    }

    public String getCode() {
        return code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getChargePerson() {
        return chargePerson;
    }

    public String getChargePersonPhone() {
        return chargePersonPhone;
    }

    public String getAddress() {
        return address;
    }

    public Double getLon() {
        return lon;
    }

    public Double getLat() {
        return lat;
    }
}
