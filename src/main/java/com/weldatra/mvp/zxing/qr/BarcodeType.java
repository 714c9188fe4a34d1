package com.weldatra.mvp.zxing.qr;

/**
 * The family of codes a {@link ZXingView} decodes, chosen with
 * {@link ZXingView#setType(BarcodeType, java.util.Map)}.
 */
public enum BarcodeType {
    /**
     * Linear barcodes, such as the number on an express waybill.
     */
    ONE_DIMENSION,
    /**
     * Matrix codes: QR code, Data Matrix, Aztec, PDF 417 and MaxiCode.
     */
    TWO_DIMENSION
}
