/*
 * Adds list wiring to the fragment presenter base. Once the base has built the view, this
 * presenter registers itself as the view's row-click listener and as the XRecyclerView's loading
 * listener. It then feeds rows and list states back through guarded helpers. Subclasses supply
 * onRefresh, onLoadMore and the two row-click callbacks. Every helper checks mViewDelegate because
 * the base sets it to null in onDestroy, so a helper called after that does nothing.
 */
package com.weldatra.mvp.rv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.mvp.model.IModelDelegate;
import com.weldatra.mvp.presenter.FragmentPresenterDelegate;

import java.util.List;

/**
 * A fragment presenter for an {@link RVViewDelegate}. Once the view is created, row clicks,
 * pull-to-refresh and load-more of the list reach this presenter. V is bounded by the raw type,
 * as in RVActivityPresenterDelegate.
 */
@SuppressWarnings("unchecked")
public abstract class RVFragmentPresenterDelegate<M extends IModelDelegate, V extends RVViewDelegate, T>
        extends FragmentPresenterDelegate<M, V> implements OnRVItemClickListener<T>, XRecyclerView.LoadingListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super must run first, since it creates mViewDelegate and runs initWidget, which is where
        // RVViewDelegate sets mXRecyclerView; before it both are null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter checks this listener for null, so rows clicked before this line are ignored.
        mViewDelegate.rvSetOnItemClickListener(this);
        mViewDelegate.mXRecyclerView.setLoadingListener(this);
        return rootView;
    }

    /**
     * Redeclared abstract so that every concrete subclass must handle pull-to-refresh and
     * load-more from the list.
     */
    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();

    /**
     * Appends rows.
     */
    protected void RV_AddDataList(List<T> dataList) {
        if (mViewDelegate != null) {
            // Appends at the end, and the view notifies only the inserted range.
            mViewDelegate.addDataList(dataList);
        }
    }

    /**
     * Replaces all rows.
     */
    protected void RV_ClearAllDataAndAddDataList(List<T> dataList) {
        if (mViewDelegate != null) {
            // Drops every row and rebinds the whole list.
            mViewDelegate.rvClearAllDataAndAddDataList(dataList);
        }
    }

    protected void RV_PullRefreshComplete() {
        if (mViewDelegate != null) {
            // Call once the data asked for by onRefresh has been applied.
            mViewDelegate.mXRecyclerView.refreshComplete();
        }
    }

    protected void RV_LoadMoreComplete() {
        if (mViewDelegate != null) {
            // Call once the data asked for by onLoadMore has been applied.
            mViewDelegate.mXRecyclerView.loadMoreComplete();
        }
    }

    protected void RV_OpenPullRefreshFunction() {
        if (mViewDelegate != null) {
            mViewDelegate.mXRecyclerView.setPullRefreshEnabled(true);
        }
    }

    protected void RV_ClosePullRefreshFunction() {
        if (mViewDelegate != null) {
            mViewDelegate.mXRecyclerView.setPullRefreshEnabled(false);
        }
    }

    protected void RV_OpenLoadingMoreFunction() {
        if (mViewDelegate != null) {
            mViewDelegate.mXRecyclerView.setLoadingMoreEnabled(true);
        }
    }

    protected void RV_CloseLoadingMoreFunction() {
        if (mViewDelegate != null) {
            mViewDelegate.mXRecyclerView.setLoadingMoreEnabled(false);
        }
    }
}
