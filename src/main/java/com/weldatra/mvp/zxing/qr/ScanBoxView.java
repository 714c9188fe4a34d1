package com.weldatra.mvp.zxing.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.weldatra.basics.utils.DisplayUtils;

/**
 * The overlay of a {@link QRCodeView}: a dimmed screen with a clear scan box in the middle, the
 * box's border and corners, and a moving scan line (a plain line, a growing grid, or both). The
 * box is square in QR style and a wide, low strip in barcode style.
 */
public class ScanBoxView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int BORDER_COLOR = 0x99FFFFFF;
    private static final int CORNER_COLOR = 0xFF2B6DE5;
    private static final int SCAN_LINE_COLOR = 0xFF2B6DE5;
    /**
     * One animation step every this many milliseconds.
     */
    private static final long ANIM_DELAY = 20;
    /**
     * The scan line runs from top to bottom of the box in this many milliseconds.
     */
    private static final long ANIM_TIME = 2000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mCornerLength;
    private final int mCornerSize;
    private final int mGridSpacing;
    private final int mBarcodeRectHeight;
    private int mRectWidth;
    private boolean mIsBarcode;
    private boolean mShowDefaultScanLineDrawable = true;
    private boolean mShowDefaultGridScanLineDrawable;
    private Rect mFramingRect;
    /**
     * Where the scan line is, from 0 (box top) to 1 (box bottom).
     */
    private float mScanProgress;

    public ScanBoxView(Context context) {
        super(context);
        mCornerLength = DisplayUtils.dp2px(context, 20);
        mCornerSize = DisplayUtils.dp2px(context, 3);
        mGridSpacing = DisplayUtils.dp2px(context, 10);
        mBarcodeRectHeight = DisplayUtils.dp2px(context, 140);
        mRectWidth = DisplayUtils.dp2px(context, 200);
    }

    /**
     * The box's width in pixels; in QR style also its height.
     */
    public void setRectWidth(int rectWidth) {
        mRectWidth = rectWidth;
        calFramingRect();
    }

    /**
     * Shows or hides the plain scan line.
     */
    public void setShowDefaultScanLineDrawable(boolean showDefaultScanLineDrawable) {
        mShowDefaultScanLineDrawable = showDefaultScanLineDrawable;
        postInvalidate();
    }

    /**
     * Shows or hides the grid that grows down behind the scan line.
     */
    public void setShowDefaultGridScanLineDrawable(boolean showDefaultGridScanLineDrawable) {
        mShowDefaultGridScanLineDrawable = showDefaultGridScanLineDrawable;
        postInvalidate();
    }

    /**
     * True for the barcode style, false for the QR style.
     */
    void setIsBarcode(boolean isBarcode) {
        mIsBarcode = isBarcode;
        calFramingRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calFramingRect();
    }

    private void calFramingRect() {
        int width = Math.min(mRectWidth, getWidth());
        int height = mIsBarcode ? mBarcodeRectHeight : width;
        if (width <= 0 || getHeight() <= 0) {
            mFramingRect = null;
        } else {
            int left = (getWidth() - width) / 2;
            int top = Math.max(0, (getHeight() - height) / 2);
            mFramingRect = new Rect(left, top, left + width, Math.min(getHeight(), top + height));
        }
        mScanProgress = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = mFramingRect;
        if (frame == null) {
            return;
        }
        drawMask(canvas, frame);
        drawBorderAndCorners(canvas, frame);
        drawScanLine(canvas, frame);

        // next animation step; only the box is redrawn
        mScanProgress += (float) ANIM_DELAY / ANIM_TIME;
        if (mScanProgress > 1) {
            mScanProgress = 0;
        }
        postInvalidateDelayed(ANIM_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    private void drawMask(Canvas canvas, Rect frame) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
    }

    private void drawBorderAndCorners(Canvas canvas, Rect frame) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(BORDER_COLOR);
        mPaint.setStrokeWidth(1);
        canvas.drawRect(frame, mPaint);

        mPaint.setColor(CORNER_COLOR);
        mPaint.setStrokeWidth(mCornerSize);
        float half = mCornerSize / 2f;
        float left = frame.left + half;
        float top = frame.top + half;
        float right = frame.right - half;
        float bottom = frame.bottom - half;
        canvas.drawLine(left - half, top, left + mCornerLength, top, mPaint);
        canvas.drawLine(left, top - half, left, top + mCornerLength, mPaint);
        canvas.drawLine(right + half, top, right - mCornerLength, top, mPaint);
        canvas.drawLine(right, top - half, right, top + mCornerLength, mPaint);
        canvas.drawLine(left - half, bottom, left + mCornerLength, bottom, mPaint);
        canvas.drawLine(left, bottom + half, left, bottom - mCornerLength, mPaint);
        canvas.drawLine(right + half, bottom, right - mCornerLength, bottom, mPaint);
        canvas.drawLine(right, bottom + half, right, bottom - mCornerLength, mPaint);
    }

    private void drawScanLine(Canvas canvas, Rect frame) {
        float lineY = frame.top + frame.height() * mScanProgress;
        if (mShowDefaultGridScanLineDrawable) {
            // a grid from the box top down to the line, fading in towards the line
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            for (int x = frame.left; x <= frame.right; x += mGridSpacing) {
                mPaint.setColor(Color.argb(80, 0x2B, 0x6D, 0xE5));
                canvas.drawLine(x, frame.top, x, lineY, mPaint);
            }
            for (float y = lineY; y >= frame.top; y -= mGridSpacing) {
                int alpha = (int) (120 * (1 - (lineY - y) / Math.max(1, frame.height())));
                mPaint.setColor(Color.argb(Math.max(alpha, 0), 0x2B, 0x6D, 0xE5));
                canvas.drawLine(frame.left, y, frame.right, y, mPaint);
            }
        }
        if (mShowDefaultScanLineDrawable) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(SCAN_LINE_COLOR);
            canvas.drawRect(frame.left + mCornerSize, lineY - 1, frame.right - mCornerSize, lineY + 1, mPaint);
        }
    }
}
