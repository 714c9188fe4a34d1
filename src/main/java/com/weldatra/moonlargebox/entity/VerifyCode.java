/*
 * Carries a single public sendId string, which is null until set.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * 验证码
 */

public class VerifyCode implements Serializable {
    public String sendId;
}
