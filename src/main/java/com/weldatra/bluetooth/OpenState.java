package com.weldatra.bluetooth;

/**
 * The result of opening a box; sent as the Serializable extra "open" of
 * moon.com.qbox.bluetooth.open, and its name (toString) is the "state" the screens report to the
 * server.
 */
public enum OpenState {
    OPEN_SUCCESS,
    OPEN_FAIL,
    /** The box's lock is broken. */
    LOCK_ABNORMAL,
    /** The lock device did not answer the open command. */
    LOCK_UNRESPONSIVE
}
