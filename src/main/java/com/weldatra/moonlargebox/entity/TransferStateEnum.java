package com.weldatra.moonlargebox.entity;

/**
 * State of a withdrawal transfer.
 */
public enum TransferStateEnum {
    WAIT_TRANSFER,
    SUCCESS,
    FAILED
}
