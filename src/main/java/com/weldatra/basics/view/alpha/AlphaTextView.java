/*
 * Fades the whole text view through its view alpha on every drawable state change, so the text and
 * any background or drawables dim together.
 */
package com.weldatra.basics.view.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that turns half transparent while pressed or disabled.
 */
public class AlphaTextView extends AppCompatTextView {

    private static final float ALPHA_PRESSED = 0.6f;
    private static final float ALPHA_DISABLED = 0.5f;

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The disabled check comes first, so a touched disabled view stays at 0.5 rather than 0.6;
        // an enabled view shows 0.6 only while pressed and goes back to 1 after that.
        setAlpha(!isEnabled() ? ALPHA_DISABLED : isPressed() ? ALPHA_PRESSED : 1f);
    }
}
