package com.weldatra.mvp.rv;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.mvp.model.IModelDelegate;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;

import java.util.List;

/**
 * An activity presenter for an {@link RVViewDelegate}. By the end of super.onCreate, row clicks,
 * pull-to-refresh and load-more of the list reach this presenter. V is bounded by the raw type,
 * so a view that extends RVViewDelegate without an item type fits too.
 */
@SuppressWarnings("unchecked")
public abstract class RVActivityPresenterDelegate<M extends IModelDelegate, V extends RVViewDelegate, T>
        extends ActivityPresenterDelegate<M, V> implements OnRVItemClickListener<T>, XRecyclerView.LoadingListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.rvSetOnItemClickListener(this);
        mViewDelegate.mXRecyclerView.setLoadingListener(this);
    }

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();

    /**
     * Appends rows.
     */
    protected void RV_AddDataList(List<T> dataList) {
        if (mViewDelegate != null) {
            mViewDelegate.addDataList(dataList);
        }
    }

    /**
     * Replaces all rows.
     */
    protected void RV_ClearAllDataAndAddDataList(List<T> dataList) {
        if (mViewDelegate != null) {
            mViewDelegate.rvClearAllDataAndAddDataList(dataList);
        }
    }

    protected void RV_PullRefreshComplete() {
        if (mViewDelegate != null) {
            mViewDelegate.mXRecyclerView.refreshComplete();
        }
    }

    protected void RV_LoadMoreComplete() {
        if (mViewDelegate != null) {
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
