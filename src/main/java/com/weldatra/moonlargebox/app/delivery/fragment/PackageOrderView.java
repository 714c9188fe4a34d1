/*
 * Holds the package order list screen: a vertical LoadMoreRecyclerView backed by a
 * PackageOrderAdapter, plus loading, error and empty viewports managed through the shared
 * LoadingHelper. initWidget creates the adapter, so it must run before any list call.
 * registerLoader creates the viewports, so it must run before showEmptyViewport or
 * showErrorViewport, which configure them. The list methods forward to the adapter, and load-more
 * is switched on the recycler view itself.
 */
package com.weldatra.moonlargebox.app.delivery.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.PackageOrderAdapter;
import com.weldatra.moonlargebox.entity.PackageOrderListItem;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.scroll.HeaderScrollHelper;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

public class PackageOrderView extends ViewDelegate implements HeaderScrollHelper.ScrollableContainer {

    private PackageOrderAdapter mAdapter;
    /**
     * Filled by PackageOrderView_ViewBinding from fragment_package_order_rv; it is package-private
     * so that class can assign it.
     */
    @BindView(R.id.fragment_package_order_rv)
    LoadMoreRecyclerView mContainerRv;
    private ViewportEmpty mEmptyStatus;

    private ViewportError mErrorStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_package_order;
    }

    @Override
    public View getScrollableView() {
        return mContainerRv;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContainerRv.setLayoutManager(linearLayoutManager);
        mAdapter = new PackageOrderAdapter(getActivity());
        mContainerRv.setAdapter(mAdapter);
    }

    public void addDatas(List<PackageOrderListItem> packageOrderList) {
        mAdapter.appendItems(packageOrderList);
    }

    public void clearDatas() {
        mAdapter.clearItems();
    }

    /**
     * Replaces the whole list, whereas addDatas appends another page to it.
     */
    public void clearAndAddDatas(List<PackageOrderListItem> packageOrderList) {
        mAdapter.replaceItems(packageOrderList);
    }

    public void setOnItemClick(PackageOrderAdapter.OnItemActionListener listener) {
        mAdapter.setActionListener(listener);
    }

    public List<PackageOrderListItem> getDatas() {
        return mAdapter.getItems();
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView.LoadMoreListener loadListener) {
        mContainerRv.setLoadMoreListener(loadListener);
    }

    public void openLoadMore() {
        // notifyMoreFinish(true) reports that more pages may follow; closeLoadMore passes false.
        mContainerRv.notifyMoreFinish(true);
    }

    public void closeLoadMore() {
        mContainerRv.notifyMoreFinish(false);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mContainerRv);
    }

    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loading = new ViewportLoading();
        // Loading is set as the default viewport; the error and empty viewports are kept in fields
        // so they can be reconfigured each time they are shown.
        Loader loader = new Loader.Builder(mContainerRv)
                .addViewport(loading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        // The registration is keyed by the recycler view, and unRegisterLoader releases it with
        // the same view.
        LoadingHelper.getHelper().register(mContainerRv, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mContainerRv);
    }

    /**
     * Switches to the empty viewport first, then sets its image, text and click listener, so the
     * listener from the latest call is the one that runs.
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mContainerRv, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        mEmptyStatus.setViewClickListener(listener);
    }


    public void showErrorViewport(String error, ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mContainerRv, ViewportError.class);
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        // The caller's error text and retry listener replace those from any earlier call.
        mErrorStatus.setErrorText(error);
        mErrorStatus.setViewClickListener(listener);
    }

    public int getItemCount() {
        return mAdapter.getItemCount();
    }
}
