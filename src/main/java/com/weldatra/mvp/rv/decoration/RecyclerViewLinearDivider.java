/*
 * getItemOffsets reserves mDividerSize pixels below each row that hasDivider accepts. onDraw
 * paints a filled rect of the builder's colour into that gap, using the same test, so the space
 * and the paint always match. The colour is resolved once, from the resource id given to the
 * Builder. The end test looks at the view type of the next adapter position.
 */
package com.weldatra.mvp.rv.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldatra.mvp.rv.RVViewHolder;

/**
 * A solid divider under the item rows of a vertical list. Only item rows (RVViewHolder) get one,
 * so a list's header and footer rows stay bare. Without an end divider the last item row of a run
 * has none.
 */
public class RecyclerViewLinearDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mDividerSize;
    private final boolean mHasEndDivider;

    private RecyclerViewLinearDivider(Builder builder) {
        // The colour resource is resolved here, so dividerColor must be set before build.
        mPaint.setColor(ContextCompat.getColor(builder.mContext, builder.mDividerColor));
        mPaint.setStyle(Paint.Style.FILL);
        mDividerSize = builder.mDividerSize;
        mHasEndDivider = builder.mHasEndDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            // Only the bottom gets space: with size 2, each accepted row gains 2 px beneath it.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the row's bottom margin and follows its translationY, so the
                // divider moves with an animated row.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mDividerSize, mPaint);
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (!(holder instanceof RVViewHolder)) {
            return false;
        }
        if (mHasEndDivider) {
            return true;
        }
        // The last item row is the one the adapter follows with nothing or with another kind of row.
        int position = holder.getAdapterPosition();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A holder whose adapter position is not known gets no divider.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        // Example: three item rows of type 0 at positions 0 to 2, then a footer of type 1 at 3.
        // Row 1 sees type 0 next and gets a divider. Row 2 sees type 1 and gets none. With no
        // footer, 2 + 1 < 3 fails, so row 2 again gets none.
        return position + 1 < adapter.getItemCount()
                && adapter.getItemViewType(position + 1) == holder.getItemViewType();
    }

    /**
     * Until set, size is 0 and end dividers are off.
     */
    public static class Builder {
        private final Context mContext;
        private int mDividerColor;
        private int mDividerSize;
        private boolean mHasEndDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder dividerColor(@ColorRes int dividerColor) {
            mDividerColor = dividerColor;
            return this;
        }

        /**
         * In pixels.
         */
        public Builder dividerSize(int dividerSize) {
            mDividerSize = dividerSize;
            return this;
        }

        public Builder hasEndDivider(boolean hasEndDivider) {
            mHasEndDivider = hasEndDivider;
            return this;
        }

        public RecyclerViewLinearDivider build() {
            return new RecyclerViewLinearDivider(this);
        }
    }
}
