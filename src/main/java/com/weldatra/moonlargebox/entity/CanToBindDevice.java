package com.weldatra.moonlargebox.entity;

import java.util.List;

/**
 * The names, among those asked about, of the lock devices the account may bind.
 */
public class CanToBindDevice {

    private List<String> devices;

    public List<String> getDevices() {
        return devices;
    }
}
