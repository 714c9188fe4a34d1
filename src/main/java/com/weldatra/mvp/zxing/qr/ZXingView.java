/*
 * Decodes camera preview frames into barcode text with zxing's MultiFormatReader. The reader
 * starts with no hints. setType builds a new reader limited to either the one- or two-dimension
 * format list and swaps it in through a volatile field. processData reads that field once, decodes
 * the frame's luminance plane, and always resets the reader afterwards; a frame without a readable
 * code gives null.
 */
package com.weldatra.mvp.zxing.qr;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link QRCodeView} that decodes frames with zxing. Until {@link #setType} narrows it, every
 * format zxing knows is read.
 */
public class ZXingView extends QRCodeView {
    /**
     * The format lists that setType chooses between; ONE_DIMENSION picks this one and any other
     * type picks the two-dimension list.
     */
    private static final List<BarcodeFormat> ONE_DIMENSION_FORMATS = Arrays.asList(
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    private static final List<BarcodeFormat> TWO_DIMENSION_FORMATS = Arrays.asList(
            BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
            BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE);

    /**
     * Replaced, not changed, by setType, as a decode may be using the current one.
     */
    private volatile MultiFormatReader mMultiFormatReader;

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no hints set, zxing tries every reader it has, so the view reads all formats until
        // setType narrows it.
        mMultiFormatReader = new MultiFormatReader();
    }

    /**
     * Decodes only the codes of type from now on.
     *
     * @param hints further zxing hints, or null
     */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);
        // The character set goes in before the caller's hints, so a CHARACTER_SET in hints
        // overrides utf-8.
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        if (hints != null) {
            decodeHints.putAll(hints);
        }
        // Put after putAll, so the type's format list always replaces any POSSIBLE_FORMATS the
        // caller passed.
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS,
                type == BarcodeType.ONE_DIMENSION ? ONE_DIMENSION_FORMATS : TWO_DIMENSION_FORMATS);
        MultiFormatReader reader = new MultiFormatReader();
        // The reader is fully configured before the volatile write publishes it, so a decode never
        // sees a half-set reader.
        reader.setHints(decodeHints);
        mMultiFormatReader = reader;
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        // Read once, so decode and reset use the same reader even if setType swaps the field
        // during the decode.
        MultiFormatReader reader = mMultiFormatReader;
        // The crop covers the whole frame, so only the first width*height bytes (the Y plane) are
        // read; false means no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // A frame with no code is an ordinary outcome and gives null, not an error.
            return null;
        } finally {
            // Reset after every frame, found or not, so state from one decode does not carry into
            // the next.
            reader.reset();
        }
    }
}
