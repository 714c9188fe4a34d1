/*
 * Owns the mall screen's widgets: the product list with its ShoppingAdapter, the navigation bar,
 * and a bottom bar with total money, total count and the settlement button. The fragment calls
 * these methods to fill or reset the adapter, update the totals, and switch the list between the
 * loading, error, empty and success viewports registered with LoadingHelper. registerLoader has to
 * run before showEmptyViewport or showErrorViewport, because it creates the viewport instances
 * they configure.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.shopping.adapter.ShoppingAdapter;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ProductCounter;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.scroll.HeaderScrollHelper;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;
import com.weldatra.mvp.view.ViewDelegate;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the scrollable container for HeaderScrollHelper by handing out the recycler view.
 */
public class MallView extends ViewDelegate implements HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.xrecyclerview)
    LoadMoreRecyclerView mContainerRv;
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.btn_settlement_numbers)
    AlphaButton mBtnSettlementNumbers;
    @BindView(R.id.bottom_container_ll)
    LinearLayout mBottomContainerLl;

    /**
     * Kept as fields so the show methods can set text, icon and retry listener on the same
     * instances the loader displays.
     */
    private ViewportEmpty mEmptyStatus;
    private ViewportError mErrorStatus;
    private ShoppingAdapter mAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        setNavigationBarBasicStyle(mNavigationBar);
        mNavigationBar.titleText(R.string.title_mall);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContainerRv.setLayoutManager(layoutManager);
        mAdapter = new ShoppingAdapter();
        mContainerRv.setAdapter(mAdapter);
    }

    @Override
    public View getScrollableView() {
        return mContainerRv;
    }

    public void addDatas(List<Product> items) {
        mAdapter.addProducts(items);
    }

    public void clearDatas() {
        mAdapter.clearProducts();
    }

    public void setDatas(List<Product> datas) {
        mAdapter.addProducts(datas);
    }

    /**
     * Returns the list the adapter holds; the fragment sets numbers on these counters directly and
     * then calls notifyDataSetChanged to redraw.
     */
    public List<ProductCounter> getDatas() {
        return mAdapter.getProductCounters();
    }

    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    public void clearAndAddDatas(List<Product> products) {
        mAdapter.clearAndAddProducts(products);
    }

    public void openLoadMore() {
        mContainerRv.notifyMoreFinish(true);
    }

    public void closeLoadMore() {
        mContainerRv.notifyMoreFinish(false);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView.LoadMoreListener loadMoreListener) {
        mContainerRv.setLoadMoreListener(loadMoreListener);
    }

    public void setOnCalculateListener(ShoppingAdapter.CalculateListener calculateListener) {
        mAdapter.setOnCalculateListener(calculateListener);
    }

    /**
     * Bottom bar visibility follows the count: 0 hides it and anything above shows it. The price
     * is formatted to two decimals in the default locale, so 12.5 becomes "12.50", then placed
     * into the string resource.
     */
    public void setCalculateResult(BigDecimal totalPrice, int totalCount) {
        if (totalCount > 0) {
            showBottomView();
        } else {
            hideBottomView();
        }
        mTvTotalMoney.setText(getActivity().getString(R.string.shopping_cart_settlement_money, String.format(Locale.getDefault(), "%.2f", totalPrice)));
        mTvTotalNumber.setText(getActivity().getString(R.string.shopping_cart_settlement_numbers, totalCount));
    }

    public void setSettlementButtonEnable(boolean enable) {
        mBtnSettlementNumbers.setEnabled(enable);
    }

    /**
     * Builds a loader whose default is the loading viewport and registers it for the recycler
     * view; unRegisterLoader removes this registration.
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loadingStatus = new ViewportLoading();
        Loader loader = new Loader.Builder(mContainerRv)
                .addViewport(loadingStatus)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mContainerRv, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mContainerRv);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mContainerRv);
    }

    /**
     * Switches to the empty viewport, then sets icon, text and retry listener on the instance held
     * in mEmptyStatus.
     */
    public void showEmptyViewport(ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mContainerRv, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    /**
     * Shows the given message on the error viewport with a network icon and the retry listener.
     */
    public void showErrorViewport(String msg, ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mContainerRv, ViewportError.class);
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        mErrorStatus.setErrorText(msg);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    /**
     * GONE removes the totals bar from layout instead of leaving blank space where it was.
     */
    public void showBottomView() {
        mBottomContainerLl.setVisibility(View.VISIBLE);
    }

    public void hideBottomView() {
        mBottomContainerLl.setVisibility(View.GONE);
    }
}
