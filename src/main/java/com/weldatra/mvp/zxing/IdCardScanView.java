/*
 * Draws the overlay of an ID-card scan. The preview is darkened all around the camera manager's
 * framing rectangle, the rectangle is outlined in white, and a hint is centred below it. Until the
 * manager reports a rectangle, the view redraws itself every 100 ms.
 */
package com.weldatra.mvp.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Overlay of a card scan: dims the preview outside the camera manager's scan frame, outlines the
 * frame and shows a hint under it.
 */
public class IdCardScanView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * Replaced by setText; a null text draws no hint.
     */
    private String text = "请将身份证放入识别区,进行识别";

    public IdCardScanView(Context context) {
        this(context, null);
    }

    public IdCardScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 0x99 alpha is about 60% opaque black.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            // the frame is known once the camera is open
            if (cameraManager != null) {
                // The view polls only while a manager is set; with none, nothing is drawn until
                // setCameraManager invalidates.
                postInvalidateDelayed(100L);
            }
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four bands: full width above, left and right at the frame's height, and full width
        // below, so the frame stays clear and no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
        if (text != null) {
            // The baseline sits two text sizes below the frame, e.g. 84 px for a 42 px text size.
            canvas.drawText(text, frame.centerX(), frame.bottom + textPaint.getTextSize() * 2, textPaint);
        }
    }
}
