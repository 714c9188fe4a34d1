// Stand-in for AVLoadingIndicatorView (com.wang.avi:library), which Maven Central does not serve.
// Only what the app uses: a loading indicator declared in XML and shown or hidden with setVisibility.
// It draws a ring of dots whose bright dot turns while the view is drawn.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long STEP_MS = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dot = radius / 6f;
        float ring = radius - dot;
        int head = (int) ((SystemClock.uptimeMillis() / STEP_MS) % DOTS);
        for (int i = 0; i < DOTS; i++) {
            // the dots behind the head fade out
            int age = (head - i + DOTS) % DOTS;
            mPaint.setAlpha(255 - age * (200 / DOTS));
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(cx + (float) (ring * Math.sin(angle)), cy - (float) (ring * Math.cos(angle)), dot, mPaint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(STEP_MS);
        }
    }
}
