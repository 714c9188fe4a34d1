/*
 * Builds one tab: a title (from android:text) with an overlaid count badge, above a short accent
 * underline. setSelected switches the title colour and the underline together through
 * showSelected, and setCountsText shows or hides the badge.
 */
package com.weldatra.moonlargebox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a tab row: its title (the layout's android:text), a count badge at the title's top
 * right, and an underline. The selected tab shows its title in the accent colour and its
 * underline.
 */
public class Indicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#2DB7A5");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final TextView mTitleTv;
    private final TextView mCountsTv;
    private final View mLineV;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Reads only android:text from the layout; with no such attribute the title is null and
        // shows empty. The TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();

        // The FrameLayout lets the badge sit on top of the title's top-right corner instead of
        // beside it.
        FrameLayout titleFl = new FrameLayout(context);
        mTitleTv = new TextView(context);
        mTitleTv.setText(title);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleTv.setGravity(Gravity.CENTER);
        int padding = dp(12);
        mTitleTv.setPadding(padding, padding, padding, padding);
        titleFl.addView(mTitleTv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCountsTv = new TextView(context);
        mCountsTv.setTextColor(Color.WHITE);
        mCountsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mCountsTv.setGravity(Gravity.CENTER);
        // With 16dp height, 16dp minimum width and 8dp corners, a one-digit count is a circle and
        // longer text stretches into a pill.
        mCountsTv.setMinWidth(dp(16));
        mCountsTv.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(dp(8));
        mCountsTv.setBackground(badge);
        mCountsTv.setVisibility(GONE);
        titleFl.addView(mCountsTv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.RIGHT));
        // Height 0 with weight 1 gives the title block whatever height is left above the 2dp
        // underline.
        addView(titleFl, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));

        mLineV = new View(context);
        mLineV.setBackgroundColor(COLOR_SELECTED);
        addView(mLineV, new LayoutParams(dp(24), dp(2)));

        // Every tab starts unselected: normal colour, hidden underline.
        showSelected(false);
    }

    /**
     * Shows the badge with this text; an empty text hides it.
     */
    public void setCountsText(String counts) {
        // Null or "" hides the badge, so clearing a count needs no separate call.
        mCountsTv.setText(counts);
        mCountsTv.setVisibility(counts == null || counts.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        // The View's own selected state is still set before the title and underline are
        // recoloured.
        super.setSelected(selected);
        showSelected(selected);
    }

    private void showSelected(boolean selected) {
        mTitleTv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // INVISIBLE keeps the underline's 2dp space, so selecting a tab doesn't move its title.
        mLineV.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    /**
     * Converts dp to pixels, truncating any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
