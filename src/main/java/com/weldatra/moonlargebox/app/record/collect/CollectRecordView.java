/*
 * Holds the views of a records screen: a load-more list of collect records, a date label and two
 * count labels. initWidget creates the vertical layout manager and the adapter, so the data
 * methods work only after it runs. registerLoader must likewise come before the viewport show
 * methods. Data is appended or replaced through the adapter, load-more is toggled on the list, and
 * getScrollableView hands the list to HeaderScrollHelper as the container's scrolling view.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.record.adapter.CollectRecordAdapter;
import com.weldatra.moonlargebox.entity.CollectRecord;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.scroll.HeaderScrollHelper;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

public class CollectRecordView extends ViewDelegate implements HeaderScrollHelper.ScrollableContainer {

    @BindView(R.id.rv_record_container)
    LoadMoreRecyclerView mRvContainer;
    @BindView(R.id.tv_delivery_collect_date)
    TextView mTvDate;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_collect_count)
    TextView mTvCollectCount;

    private CollectRecordAdapter mAdapter;
    private ViewportEmpty mEmptyStatus;
    private ViewportError mErrorStatus;

    public void addDatas(List<CollectRecord> list) {
        mAdapter.addDatas(list);
    }

    /**
     * Replaces the adapter contents with list instead of appending to it as addDatas does.
     */
    public void clearAndAddDatas(List<CollectRecord> list) {
        mAdapter.replaceDatas(list);
    }

    /**
     * closeLoadMore and openLoadMore differ only in the flag they pass to notifyMoreFinish, false
     * here and true there.
     */
    public void closeLoadMore() {
        mRvContainer.notifyMoreFinish(false);
    }

    /**
     * Reads the count from the adapter, so it throws if called before initWidget has created it.
     */
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_record_collect;
    }

    @Override
    public View getScrollableView() {
        return mRvContainer;
    }

    @Override
    public void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        // A vertical LinearLayoutManager stacks the records one per row, and it is set before the
        // adapter is attached.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContainer.setLayoutManager(llm);
        mAdapter = new CollectRecordAdapter();
        mRvContainer.setAdapter(mAdapter);
    }

    public void openLoadMore() {
        mRvContainer.notifyMoreFinish(true);
    }

    /**
     * Builds the same three-viewport loader around the load-more list, with loading named as the
     * default; the error and empty instances are kept for the show methods.
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        ViewportLoading loading = new ViewportLoading();
        Loader loader = new Loader.Builder(mRvContainer)
                .addViewport(loading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mRvContainer, loader);
    }

    public void setDate(String res) {
        mTvDate.setText(res);
    }

    /**
     * The same total goes into both count labels, so for example 12 shows as "12" in each.
     */
    public void setHead(int totalCollectCount) {
        mTvCount.setText(String.valueOf(totalCollectCount));
        mTvCollectCount.setText(String.valueOf(totalCollectCount));
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView.LoadMoreListener listener) {
        mRvContainer.setLoadMoreListener(listener);
    }

    /**
     * Shows the empty viewport with its fixed no-records text, and the listener handles taps on
     * it.
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mRvContainer, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(listener);
    }

    public void showErrorViewport(String res, ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mRvContainer, ViewportError.class);
        mErrorStatus.setErrorText(res);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mRvContainer);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mRvContainer);
    }
}
