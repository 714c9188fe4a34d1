package com.weldatra.basics.view.navigation;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * The bar at the top of a screen: an optional back item on the left, the title, and items added
 * on the right. Without a background of its own it takes the app's primary colour.
 */
public class NavigationBar extends RelativeLayout {

    private final ImageView mBackIv;
    private final TextView mTitleTv;
    private final LinearLayout mRightLl;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.basics_navigation_bar, this, true);
        mBackIv = findViewById(R.id.basics_navigation_back_iv);
        mTitleTv = findViewById(R.id.basics_navigation_title_tv);
        mRightLl = findViewById(R.id.basics_navigation_right_ll);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    /**
     * Sets the title, centred in the room between the back item and the right-hand items.
     */
    public NavigationBar titleText(@StringRes int title) {
        return titleText(getContext().getString(title));
    }

    public NavigationBar titleText(String title) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RIGHT_OF, R.id.basics_navigation_back_iv);
        params.addRule(LEFT_OF, R.id.basics_navigation_right_ll);
        params.alignWithParent = true;
        mTitleTv.setLayoutParams(params);
        mTitleTv.setText(title);
        return this;
    }

    /**
     * Sets the title, centred on the whole bar whatever the items at its sides.
     */
    public NavigationBar titleCenterText(@StringRes int title) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        mTitleTv.setLayoutParams(params);
        mTitleTv.setText(title);
        return this;
    }

    /**
     * Shows the back item on the left with the given action, or hides it when the listener is
     * null. Calling it again only replaces the action.
     */
    public NavigationBar backItem(View.OnClickListener onBack) {
        mBackIv.setOnClickListener(onBack);
        mBackIv.setVisibility(onBack == null ? GONE : VISIBLE);
        return this;
    }

    /**
     * Adds an item at the right end of the bar (after the items already there), centred
     * vertically, with the given right margin in pixels.
     */
    public NavigationBar addItemInRightWithRightMargin(View item, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = rightMargin;
        mRightLl.addView(item, params);
        return this;
    }
}
