/*
 * Kinds of QR code, each with a description, a numeric code and a URL template. QH001, QH002,
 * QH004 and QH005 have a template with a {0} slot, and the others have an empty one. Codes run 1
 * to 8, then jump to 10 and 11.
 */
package com.weldatra.moonlargebox.entity;

/**
 * 二维码分类
 */
public enum QrType {

    QH001("开锁器二维码", 1, "http://qr.vendor.example/c/qh001/{0}.html"),
    QH002("转让二维码", 2, "http://qr.vendor.example/c/qh002/{0}.html"),
    QH003("盒子二维码", 3, ""),
    QH004("快递员订单预约二维码", 4, "http://qr.vendor.example/c/qh004/{0}.html"),
    QH005("兑现订单二维码", 5, "http://qr.vendor.example/c/qh005/{0}.html"),
    QH006("下载app二维码", 6, ""),
    QH007("活动二维码", 7, ""),
    QH008("跳转网页", 8, ""),
    QH010("扫描优惠券", 10, ""),
    QH011("扫码支付", 11, "");

    String desc;
    int code;
    String url;

    QrType(String desc, int code, String url) {
        this.desc = desc;
        this.code = code;
        this.url = url;
    }
}
