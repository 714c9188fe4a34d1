package com.weldatra.moonlargebox.entity;

/**
 * Kind of a pushed message.
 */
public enum MessageTypeEnum {
    NORMAL
}
