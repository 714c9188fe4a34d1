/*
 * The picture sits in a child ImageView whose matrix is mMatrix, the single bitmap-to-view mapping
 * that both the screen and clip() use. onSizeChanged places the centred square frame, and
 * resetMatrix then scales and centres the picture so that it just covers the frame. Touch events
 * drive a pinch detector and a drag by the fingers' centre. Both write to mMatrix and then call
 * applyMatrix, which shifts the picture back over any frame edge it has left. dispatchDraw paints
 * the dimmed mask over the children, and clip() replays mMatrix into a bitmap the size of the
 * frame.
 */
package com.weldatra.moonlargebox.app.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image-crop view: the picture is dragged and pinch-zoomed under a fixed square clip frame in the
 * middle; the rest is dimmed. The view's tag picks the frame's shape: "circle" draws it round,
 * anything else ("rectangle") square. clip() returns the part of the picture under the frame.
 */
public class ClipViewLayout extends FrameLayout {

    private static final String TAG_CIRCLE = "circle";
    /**
     * Zoom is capped at this many times mMinScale, the cover-the-frame scale.
     */
    private static final int MAX_ZOOM = 4;

    private final ImageView mImageView;
    /**
     * Holds only uniform scales and translations, so MSCALE_X alone gives the current zoom.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Stays empty until the first onSizeChanged; resetMatrix, clip() and dispatchDraw all do
     * nothing while it is empty.
     */
    private final RectF mClipRect = new RectF();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;

    private Bitmap mBitmap;
    // the scale at which the picture just covers the frame; zooming never goes below it
    private float mMinScale;
    /**
     * The centre of the fingers on the previous event, in view coordinates, used to compute the
     * drag delta.
     */
    private float mLastX;
    private float mLastY;
    /**
     * The finger count of the previous event; 0 between gestures, so the next gesture's first
     * event resets the drag origin.
     */
    private int mLastPointerCount;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Translucent black, drawn outside the frame.
        mMaskPaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A border one density-independent pixel wide.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is clamped to the range mMinScale to mMinScale × MAX_ZOOM by shrinking
                // the factor. For example, with mMinScale 0.5 the maximum is 2.0; at scale 1.8 a
                // factor of 1.2 would give 2.16, so the factor becomes 2.0 / 1.8 ≈ 1.11 and lands
                // exactly on 2.0.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor < mMinScale) {
                    factor = mMinScale / scale;
                } else if (scale * factor > mMinScale * MAX_ZOOM) {
                    factor = mMinScale * MAX_ZOOM / scale;
                }
                // The scale is taken about the fingers' focus so that the point under them stays
                // put. Zooming out can pull an edge inside the frame, which applyMatrix then
                // corrects.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        setWillNotDraw(false);
    }

    /**
     * Uses equals on the constant, so a missing or non-string tag gives the square frame.
     */
    private boolean isCircle() {
        return TAG_CIRCLE.equals(getTag());
    }

    /**
     * Loads the picture behind uri, scaled down to about the view's size, and fits it to cover the
     * frame. A picture that can't be read leaves the view empty, and clip() then returns null.
     */
    public void setImageSrc(Uri uri) {
        // decode returns null on failure, which clears the ImageView.
        mBitmap = decode(uri);
        mImageView.setImageBitmap(mBitmap);
        // Before layout this does nothing; onSizeChanged fits the picture once the frame exists.
        resetMatrix();
    }

    /**
     * The part of the picture under the frame, at the frame's size on screen; null without a
     * picture or before layout.
     */
    public Bitmap clip() {
        if (mBitmap == null || mClipRect.isEmpty()) {
            return null;
        }
        // The frame's float size is truncated to whole pixels.
        Bitmap bitmap = Bitmap.createBitmap((int) mClipRect.width(), (int) mClipRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moves the frame's top-left to the origin and applies the same matrix as on screen, so
        // the result holds exactly the pixels visible inside the frame. In circle mode the result
        // is still the full square.
        canvas.translate(-mClipRect.left, -mClipRect.top);
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's dimensions into outWidth and outHeight; no
            // pixels are decoded.
            options.inJustDecodeBounds = true;
            readBitmap(uri, options);
            // Before layout, width and height are 0, so the screen height sets the limit.
            int limit = Math.max(Math.max(getWidth(), getHeight()), getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            // The sample size doubles while the halved result would still reach the limit. For
            // example, a 4000 px picture with a limit of 1920 gives 4000/2 = 2000 ≥ 1920, so 2;
            // then 4000/4 = 1000 < 1920, so it stops and decodes at about 2000 px.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= limit) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A second read is needed because the first pass consumed its stream.
            return readBitmap(uri, options);
        } catch (IOException | SecurityException e) {
            Log.e("ClipViewLayout", "can't read " + uri, e);
            return null;
        }
    }

    private Bitmap readBitmap(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    /**
     * For example, 1080×1920 at density 3 gives side 1080 − 180 = 900 and a frame of (90, 510,
     * 990, 1410).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // a square frame, 30dp in from the narrower side, centred
        float side = Math.min(w, h) - 2 * 30 * getResources().getDisplayMetrics().density;
        mClipRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // Each size change refits the picture, dropping any zoom or pan.
        resetMatrix();
    }

    private void resetMatrix() {
        if (mBitmap == null || mClipRect.isEmpty()) {
            return;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        // The larger of the two ratios makes both sides cover the frame. A 2000×1000 picture under
        // a 900 frame gets max(0.45, 0.9) = 0.9, which is 1800×900.
        mMinScale = Math.max(mClipRect.width() / bw, mClipRect.height() / bh);
        mMatrix.setScale(mMinScale, mMinScale);
        // Centres the scaled picture on the frame's centre.
        mMatrix.postTranslate(mClipRect.centerX() - bw * mMinScale / 2, mClipRect.centerY() - bh * mMinScale / 2);
        mImageView.setImageMatrix(mMatrix);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture covering the whole frame, then shows the matrix.
     */
    private void applyMatrix() {
        // The bitmap's bounds are mapped to view coordinates. Because the scale never drops below
        // mMinScale, the picture is at least as large as the frame in both directions, so at most
        // one side per axis can be inside the frame.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > mClipRect.left) {
            dx = mClipRect.left - rect.left;
        } else if (rect.right < mClipRect.right) {
            dx = mClipRect.right - rect.right;
        }
        if (rect.top > mClipRect.top) {
            dy = mClipRect.top - rect.top;
        } else if (rect.bottom < mClipRect.bottom) {
            dy = mClipRect.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches are still consumed but change nothing.
        if (mBitmap == null) {
            return true;
        }
        // The detector sees every event first, so a pinch both scales here and drags through the
        // centre below.
        mScaleDetector.onTouchEvent(event);
        // drag by the centre of the fingers on the screen
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // A finger landing or lifting makes the centre jump, so the drag origin is reset instead
        // of moving the picture by that jump. This also covers the first event of a gesture, when
        // the count is 0.
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                applyMatrix();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the count makes the next gesture start from its own first point.
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consuming every event is what keeps MOVE events arriving.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the mask and border sit over the picture.
        super.dispatchDraw(canvas);
        if (mClipRect.isEmpty()) {
            return;
        }
        // dim everything but the frame
        Path path = new Path();
        // With even-odd filling, the frame lies inside both shapes and is left clear; only the
        // area outside it is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (isCircle()) {
            // The circle is inscribed in the square frame.
            path.addCircle(mClipRect.centerX(), mClipRect.centerY(), mClipRect.width() / 2, Path.Direction.CW);
            canvas.drawPath(path, mMaskPaint);
            canvas.drawCircle(mClipRect.centerX(), mClipRect.centerY(), mClipRect.width() / 2, mBorderPaint);
        } else {
            path.addRect(mClipRect, Path.Direction.CW);
            canvas.drawPath(path, mMaskPaint);
            canvas.drawRect(mClipRect, mBorderPaint);
        }
    }
}
