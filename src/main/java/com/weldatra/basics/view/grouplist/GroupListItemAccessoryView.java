package com.weldatra.basics.view.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * One row of a grouped list: an optional icon and the title on the left, an optional centre text,
 * and on the right an optional detail text and accessory arrow. The setters return the row so
 * they chain. Without a background of its own the row is white.
 */
public class GroupListItemAccessoryView extends RelativeLayout {

    private final ImageView mImageIv;
    private final TextView mTitleTv;
    private final TextView mCenterTv;
    private final TextView mDetailTv;
    private final ImageView mArrowIv;

    public GroupListItemAccessoryView(Context context) {
        this(context, null);
    }

    public GroupListItemAccessoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupListItemAccessoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.basics_group_list_item_accessory_view, this, true);
        mImageIv = findViewById(R.id.basics_gliv_image_iv);
        mTitleTv = findViewById(R.id.basics_gliv_title_tv);
        mCenterTv = findViewById(R.id.basics_gliv_center_tv);
        mDetailTv = findViewById(R.id.basics_gliv_detail_tv);
        mArrowIv = findViewById(R.id.basics_gliv_arrow_iv);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public GroupListItemAccessoryView titleText(@StringRes int title) {
        mTitleTv.setText(title);
        return this;
    }

    public GroupListItemAccessoryView titleText(String title) {
        mTitleTv.setText(title);
        return this;
    }

    /**
     * @param size text size in sp
     */
    public GroupListItemAccessoryView titleTextSize(int size) {
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * @param color a colour resource id, not a colour value
     */
    public GroupListItemAccessoryView titleTextColor(@ColorRes int color) {
        mTitleTv.setTextColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    /**
     * Sets and shows the detail text on the right.
     */
    public GroupListItemAccessoryView detailText(String detail) {
        mDetailTv.setText(detail);
        mDetailTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param size text size in sp
     */
    public GroupListItemAccessoryView detailTextSize(int size) {
        mDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * @param color a colour resource id, not a colour value
     */
    public GroupListItemAccessoryView detailTextColor(@ColorRes int color) {
        mDetailTv.setTextColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    /**
     * Sets and shows the icon at the left.
     */
    public GroupListItemAccessoryView imageView(@DrawableRes int image) {
        mImageIv.setImageResource(image);
        mImageIv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets and shows the accessory arrow at the right.
     */
    public GroupListItemAccessoryView accessoryArrow(@DrawableRes int arrow) {
        mArrowIv.setImageResource(arrow);
        mArrowIv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets and shows the text in the centre of the row.
     */
    public GroupListItemAccessoryView centerText(String text) {
        mCenterTv.setText(text);
        mCenterTv.setVisibility(View.VISIBLE);
        return this;
    }
}
