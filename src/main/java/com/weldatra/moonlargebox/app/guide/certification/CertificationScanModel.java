/*
 * Sends scanned data for server-side recognition. Each method wraps the decoded string under the
 * single key "image" and passes it to RequestWrapper with its own service code, version "0.1" and
 * the progress text "解析中...". reqOCR yields an OCRResult for ID cards and reqRecognizeBankCard
 * yields a RecognizeBankCard; the two differ only in service code and result type.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.entity.RecognizeBankCard;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class CertificationScanModel implements IModelDelegate {

    /**
     * 解析
     *
     * @param activity
     * @param image
     * @param listener
     */
    public void reqOCR(AppCompatActivity activity, String image, OnResultListener<OCRResult> listener) {
        Map<String, String> map = new HashMap<>();
        // image is the decoded string from the scanner, sent unchanged.
        map.put("image", image);
        RequestWrapper.reqServerShowProgress(activity, map, "15002001", "0.1", true, "解析中...", false, listener);
    }

    /**
     * 解析
     *
     * @param activity
     * @param image
     * @param listener
     */
    public void reqRecognizeBankCard(AppCompatActivity activity, String image, OnResultListener<RecognizeBankCard> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("image", image);
        RequestWrapper.reqServerShowProgress(activity, map, "15002000", "0.1", true, "解析中...", false, listener);
    }
}
