package com.weldatra.moonlargebox.entity;

/**
 * Constant order fixes ordinal(), so reordering changes every ordinal value.
 */
public enum  OpenType {
    DISPATCH, //派件
    PACKAGE,//寄件
    REOPEN;//重开

}
