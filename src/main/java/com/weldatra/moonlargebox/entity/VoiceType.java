/*
 * Names four voice cases that carry no data.
 */
package com.weldatra.moonlargebox.entity;

/**
 * 语音类型
 */

public enum VoiceType {
    MSG_SENT,
    USER_NOT_AUTH,
    USER_AUTH,
    /**
     * NULL is an ordinary constant, distinct from a Java null reference.
     */
    NULL
}
