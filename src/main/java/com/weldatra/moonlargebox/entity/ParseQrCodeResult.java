package com.weldatra.moonlargebox.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 二维码解析结果
 */

public class ParseQrCodeResult implements Serializable {

    /**
     * This QrType is the package enum, not the empty nested class declared below with the same
     * name.
     */
    public com.weldatra.moonlargebox.entity.QrType type;
    public JsonObject data;

    public static class QrType {
    }
}
