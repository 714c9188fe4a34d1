package com.weldatra.bluetooth;

/**
 * The state of a box's lock as the lock device reads it when the box is touched; sent as the
 * Serializable extra "monitor" of moon.com.qbox.bluetooth.monitor.
 */
public enum MonitorState {
    LOCK_OPENED,
    LOCK_UNOPENED,
    /** The box's lock answers but is neither open nor closed: the box is broken. */
    LOCK_ABNORMAL
}
