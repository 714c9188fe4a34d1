/*
 * Draws a horizontal four-step order progress bar: the constructor builds one equal-width column
 * per step (dot, name, date) and greys them all. The date setters only fill in a date line, and
 * the enable setters all pass through enableUpTo, which recolours every dot and name on each call.
 */
package com.weldatra.moonlargebox.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The progress of an order in four steps: 下单, 付款, 发货, 收货. Each step has a dot, its name and
 * the date it happened. Enabling a step highlights it and every step before it.
 */
public class ExchangeGoodsHeader extends LinearLayout {

    /**
     * The step names; their count sizes the three view arrays and sets how many columns the
     * constructor builds.
     */
    private static final String[] STEPS = {"下单", "付款", "发货", "收货"};
    private static final int COLOR_ENABLED = Color.parseColor("#2DB7A5");
    private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");

    /**
     * Index i of each array belongs to step i, from left to right.
     */
    private final View[] mDots = new View[STEPS.length];
    private final TextView[] mNameTvs = new TextView[STEPS.length];
    private final TextView[] mDateTvs = new TextView[STEPS.length];

    public ExchangeGoodsHeader(Context context) {
        this(context, null);
    }

    public ExchangeGoodsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);
        // Each column gets width 0 and weight 1, so the four steps split the row evenly whatever
        // their text.
        for (int i = 0; i < STEPS.length; i++) {
            LinearLayout stepLl = new LinearLayout(context);
            stepLl.setOrientation(VERTICAL);
            stepLl.setGravity(Gravity.CENTER_HORIZONTAL);

            mDots[i] = new View(context);
            stepLl.addView(mDots[i], new LayoutParams(dp(10), dp(10)));

            mNameTvs[i] = new TextView(context);
            mNameTvs[i].setText(STEPS[i]);
            mNameTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mNameTvs[i].setPadding(0, dp(6), 0, dp(2));
            stepLl.addView(mNameTvs[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            mDateTvs[i] = new TextView(context);
            mDateTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mDateTvs[i].setTextColor(Color.parseColor("#999999"));
            mDateTvs[i].setGravity(Gravity.CENTER);
            stepLl.addView(mDateTvs[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            addView(stepLl, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // -1 is below every index, so every step starts grey until an enable setter runs.
        enableUpTo(-1);
    }

    /**
     * Sets only the date text under the step; its colour stays grey whichever steps are enabled.
     */
    public void setFirstAndDate(String date) {
        mDateTvs[0].setText(date);
    }

    public void setSecondAndDate(String date) {
        mDateTvs[1].setText(date);
    }

    public void setThirdAndDate(String date) {
        mDateTvs[2].setText(date);
    }

    public void setFourthAndDate(String date) {
        mDateTvs[3].setText(date);
    }

    /**
     * Enabling is absolute: a later call with a lower step greys the steps after it again.
     */
    public void setFirstEnable() {
        enableUpTo(0);
    }

    public void setSecondEnable() {
        enableUpTo(1);
    }

    public void setThirdEnable() {
        enableUpTo(2);
    }

    public void setFourthEnable() {
        enableUpTo(3);
    }

    /**
     * Steps 0..last get the accent colour and the rest grey, e.g. last = 1 colours 下单 and 付款 and
     * greys 发货 and 收货.
     */
    private void enableUpTo(int last) {
        for (int i = 0; i < STEPS.length; i++) {
            int color = i <= last ? COLOR_ENABLED : COLOR_DISABLED;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            mDots[i].setBackground(dot);
            // Enabled names take the accent colour, others the same grey as the dates.
            mNameTvs[i].setTextColor(i <= last ? COLOR_ENABLED : Color.parseColor("#999999"));
        }
    }

    /**
     * Converts dp to pixels and truncates, e.g. 10dp at density 2.75 gives 27.5, stored as 27.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
