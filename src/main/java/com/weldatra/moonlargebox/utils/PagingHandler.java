/*
 * Tracks the current page number for a paged list and passes each server page result to a
 * listener. handlePaging takes the page number from the response, tells the listener whether more
 * pages exist, and then hands over the items. The plus and decrease getters change the stored page
 * before they return it. A caller can step forward to request a page and step back if that request
 * fails.
 */
package com.weldatra.moonlargebox.utils;

import com.weldatra.http.response.PagesBean;

import java.util.List;

/**
 * 分页
 */
public class PagingHandler {

    private int mCurPage = 0;
    private OnPagingToggleListener mOnPagingToggleListener;

    /**
     * Changes state as well as returning it. From 0, the result is -1, because there is no lower
     * bound.
     */
    public int getDecreaseCurPage() {
        mCurPage--;
        return mCurPage;
    }

    public int getPlusCurPage() {
        mCurPage++;
        return mCurPage;
    }

    public void handlePaging(PagesBean data) {
        mCurPage = data.currentPage;
        // The page number is updated before this check, so it is kept even when no listener is
        // set.
        if (mOnPagingToggleListener == null) {
            return;
        }
        if (data.hasNextPage) {
            mOnPagingToggleListener.onPagingOpen();
        } else {
            mOnPagingToggleListener.onPagingClose();
        }
        // Items are delivered after onPagingOpen or onPagingClose, so the listener knows whether
        // more pages follow when it adds them.
        mOnPagingToggleListener.onPagingAddMore(data.items);
    }

    public void reset() {
        mCurPage = 0;
    }

    public void setCurrentPage(int curPage) {
        mCurPage = curPage;
    }

    public void setOnPagingToggleListener(OnPagingToggleListener onPagingToggleListener) {
        mOnPagingToggleListener = onPagingToggleListener;
    }

    @SuppressWarnings("unused")
    public interface OnPagingToggleListener {
        void onPagingOpen();

        void onPagingClose();

        void onPagingAddMore(List data);
    }
}
