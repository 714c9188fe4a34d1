/*
 * Holds one device as serializable data. It has an int id, text identifiers (alias, name, pin,
 * mac, store name, device number), an int add status, and a connection flag. Every accessor reads
 * or writes its field directly, with no validation or derived values. All state sits in private
 * fields, so the setters are the only way to change it.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class Device implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -7041904428679555214L;
    private int id;
    private String alias;
    private String name;
    private String pin;
    private String mac;
    private String storeName;
    /**
     * Plain int that defaults to 0. No named constants for its values are defined in this class.
     */
    private int addStatus;
    /**
     * The getter keeps the "is" prefix, but the setter is named setConnected.
     */
    private boolean isConnected;
    private String deviceNo;

    public int getAddStatus() {
        return addStatus;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

}
