package com.weldatra.bluetooth;

/**
 * What a BleConnectView shows about the link to the lock.
 */
public enum ConnectState {
    CONNECT,
    NOT_CONNECT,
    RECONNECT
}
