package com.weldatra.moonlargebox.entity;

/**
 * Kind of a stock record: boxes ordered, received, recycled, or returned.
 */
public enum StockRecordType {
    BOOK,
    RECEIVE,
    RECYCLE,
    RETURNED
}
