package com.weldatra.moonlargebox.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 二维码解析结果
 */

public class ParseQrCodeResult implements Serializable {

    /**
     * This QrType is the empty nested class declared below, not the package enum with the same
     * name.
     */
    public QrType type;
    public JsonObject data;

    public static class QrType {
    }
}
