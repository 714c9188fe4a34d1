package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * The lock device (key) chosen to open boxes: picked from the bound device list or read from its
 * QR code. id, mac, pin and name are what the Bluetooth service needs to connect.
 */
public class BindLock implements Serializable {

    private static final long serialVersionUID = -3385806652911830487L;

    public int id;
    public String mac;
    public String pin;
    public String name;
    private String alias;
    private String deviceNo;
    private String storeName;

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getStoreName() {
        return storeName;
    }
}
