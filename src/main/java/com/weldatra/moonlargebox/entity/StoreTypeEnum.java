package com.weldatra.moonlargebox.entity;

/**
 * Kind of the account's store: a shop that hands out boxes, or a warehouse that takes them back.
 */
public enum StoreTypeEnum {
    STORE,
    WAREHOUSE
}
