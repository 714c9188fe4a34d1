/*
 * Dims the whole button through its view alpha each time its drawable state changes, so the text
 * and background fade together without separate state drawables.
 */
package com.weldatra.basics.view.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A Button that turns half transparent while pressed or disabled.
 */
public class AlphaButton extends AppCompatButton {

    private static final float ALPHA_PRESSED = 0.6f;
    private static final float ALPHA_DISABLED = 0.5f;

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled takes priority over pressed: a disabled button stays at 0.5 even when touched,
        // an enabled and pressed one is at 0.6, and any other state is fully opaque at 1.
        setAlpha(!isEnabled() ? ALPHA_DISABLED : isPressed() ? ALPHA_PRESSED : 1f);
    }
}
