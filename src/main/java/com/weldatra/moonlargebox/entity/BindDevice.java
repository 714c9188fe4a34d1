/*
 * Pairs a device id with a connected flag, both public.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class BindDevice implements Serializable {
    public String deviceId;
    public boolean isConnection;
}
