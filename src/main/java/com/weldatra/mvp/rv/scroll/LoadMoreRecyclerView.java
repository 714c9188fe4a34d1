package com.weldatra.mvp.rv.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for more rows when it is scrolled to its end. Load-more
 * starts closed; notifyMoreFinish(true) opens it and notifyMoreFinish(false) closes it, and either
 * call ends the load in progress.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * Ends the current load; hasMore says whether the list may ask for more again.
     */
    public void notifyMoreFinish(boolean hasMore) {
        mLoadingMore = false;
        mLoadMoreEnabled = hasMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            loadMoreIfAtEnd();
        }
    }

    private void loadMoreIfAtEnd() {
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingMore) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || canScrollVertically(1)) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreListener.onLoadMore();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
