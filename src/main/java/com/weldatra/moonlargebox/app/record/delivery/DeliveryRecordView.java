/*
 * Drives the delivery record fragment's list: it sets up a vertical load-more list with its
 * adapter and adds or replaces records. It also shows a header count and date, and switches the
 * list between loading, error, empty and content states through the shared LoadingHelper.
 * initWidget must run before any data method because it creates the adapter, and registerLoader
 * must run before the empty or error show methods. The record list is also reported to the header
 * scroll helper as the page's scrollable view.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.record.adapter.DeliveryRecordAdapter;
import com.weldatra.moonlargebox.entity.DeliveryRecord;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.scroll.HeaderScrollHelper;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

public class DeliveryRecordView extends ViewDelegate implements HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.rv_record_container)
    LoadMoreRecyclerView mRvContainer;
    @BindView(R.id.tv_delivery_collect_date)
    TextView mTvDate;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    /**
     * Null until initWidget creates it, so addDatas, clearAndAddDatas and getItemCount must not be
     * called before then.
     */
    private DeliveryRecordAdapter mAdapter;

    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    /**
     * Appends records after the existing rows, while clearAndAddDatas replaces all rows.
     */
    public void addDatas(List<DeliveryRecord> records) {
        mAdapter.addDatas(records);
    }

    public void clearAndAddDatas(List<DeliveryRecord> records) {
        mAdapter.replaceDatas(records);
    }

    public void closeLoadMore() {
        // Passes false to notifyMoreFinish, whereas openLoadMore passes true. What the flag does
        // is decided by LoadMoreRecyclerView.
        mRvContainer.notifyMoreFinish(false);
    }

    /**
     * The count comes from the adapter, so it covers every row added through either data method.
     */
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_record_delivery;
    }

    @Override
    public View getScrollableView() {
        return mRvContainer;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Rows stack in a single vertical column.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContainer.setLayoutManager(linearLayoutManager);
        mAdapter = new DeliveryRecordAdapter();
        mRvContainer.setAdapter(mAdapter);
    }

    public void openLoadMore() {
        mRvContainer.notifyMoreFinish(true);
    }

    /**
     * 注册加载框架
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loadingStatus = new ViewportLoading();

        // The error and empty instances in the fields are the same ones added here, and loading is
        // the default viewport.
        Loader loader = new Loader.Builder(mRvContainer)
                .addViewport(loadingStatus)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        // Keyed by the list view, and unRegisterLoader must pass that same view.
        LoadingHelper.getHelper().register(mRvContainer, loader);
    }

    public void setDate(String content) {
        mTvDate.setText(content);
    }

    /**
     * Zero shows a plain "0", and any other count gets a plus sign, so 5 shows "+5".
     */
    public void setHead(int count) {
        if (count == 0) {
            mTvCount.setText(String.valueOf(count));
        } else {
            mTvCount.setText("+" + String.valueOf(count));
        }
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView.LoadMoreListener listener) {
        mRvContainer.setLoadMoreListener(listener);
    }

    /**
     * 显示空数据
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mRvContainer, ViewportEmpty.class);
        // Text and listener are set on the instance the loader holds, so they apply to the
        // viewport just shown.
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(listener);
    }

    /**
     * 显示错误状态
     */
    public void showErrorViewport(String content, ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mRvContainer, ViewportError.class);
        mErrorStatus.setErrorText(content);
        mErrorStatus.setViewClickListener(listener);
    }

    /**
     * 显示成功状态
     */
    public void showSuccessViewport() {
        // Switches back from any status viewport to the list content.
        LoadingHelper.getHelper().showSuccess(mRvContainer);
    }

    /**
     * 加载框架注销
     */
    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mRvContainer);
    }
}
