package com.weldatra.mvp.zxing.qr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads codes from pictures, such as one picked from the gallery, with zxing. Every format zxing
 * knows is tried, so a picture of a barcode is read too.
 */
public class QRCodeDecoder {
    /**
     * Pictures are scaled down by powers of two until no side exceeds this, before decoding.
     */
    private static final int MAX_PICTURE_SIDE = 1024;

    private QRCodeDecoder() {
    }

    /**
     * Decodes the picture file at picturePath. It runs on the calling thread, so call it off the
     * main thread.
     *
     * @return the code's text, or null when the file is no picture or holds no readable code
     */
    public static String syncDecodeQRCode(String picturePath) {
        return syncDecodeQRCode(loadPicture(picturePath));
    }

    /**
     * Decodes the code in bitmap on the calling thread.
     *
     * @return the code's text, or null when bitmap is null or holds no readable code
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            // the global binarizer copes better with some evenly lit, low-contrast pictures
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (NotFoundException again) {
                return null;
            }
        }
    }

    private static Bitmap loadPicture(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_PICTURE_SIDE || options.outHeight / sampleSize > MAX_PICTURE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(picturePath, options);
    }
}
