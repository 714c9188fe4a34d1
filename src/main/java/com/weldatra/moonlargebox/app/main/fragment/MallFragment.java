/*
 * Shows the mall product list with a running cart total and sends the chosen items to the
 * appointment screen. When the view is created it reads a saved address and coordinates, sets up
 * the loading viewports, requests products through MallModel, and subscribes to three RxBus
 * events. One event refreshes the list, one prefills quantities for a repeat purchase, and one
 * sets every quantity to zero. The adapter reports each quantity change through onCalculate, which
 * caches the selected counters and total that the settlement click later puts into an Intent. The
 * mIsPayAgain flag and mReceivedAddressId are shared by the repeat-purchase handler, the refresh
 * handler and onHiddenChanged.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.app.mybox.shopping.adapter.ShoppingAdapter;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ProductCounter;
import com.weldatra.moonlargebox.entity.RxBusEntity.BuyProductAgain;
import com.weldatra.moonlargebox.entity.RxBusEntity.BuyProductItem;
import com.weldatra.moonlargebox.entity.RxBusEntity.ClearShoppingCart;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshMall;
import com.weldatra.moonlargebox.entity.ShoppingCartResponse;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.presenter.FragmentPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@MVPRouter(modelDelegate = MallModel.class, viewDelegate = MallView.class)
public class MallFragment extends FragmentPresenterDelegate<MallModel, MallView> implements View.OnClickListener, ShoppingAdapter.CalculateListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Last selection reported by the adapter in onCalculate; onClick filters it again to counters
     * with a positive number before passing it on.
     */
    private ArrayList<ProductCounter> mSelectedProductCounters;
    /**
     * Total price from the latest onCalculate, forwarded unchanged as the total_money extra.
     */
    private BigDecimal mTotalMoney;
    /**
     * Stations from the last successful load; the first becomes mCurNetStation and goes out with
     * the settlement Intent, so it stays null until a load returns stations.
     */
    private ArrayList<NetStation> mStationList;
    private NetStation mCurNetStation;
    /**
     * Address id taken from a repeat-purchase event; set to an empty string when the cart is
     * cleared or the fragment is hidden.
     */
    private String mReceivedAddressId;
    /**
     * Id of the default station, copied from mCurNetStation on each load that returns stations.
     */
    private int mRecentlyId;

    /**
     * Coordinates used for every product request, including retries; both are 0.0 when either
     * saved value is missing.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * True after a repeat-purchase event; while set, refresh events do not reload the list, so the
     * prefilled quantities survive. Only onHiddenChanged clears it.
     */
    private boolean mIsPayAgain;
    private String mAddress;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved values are read once here; later retries and refreshes reuse the cached fields
        // instead of reading preferences again.
        mAddress = SpUtils.getString(getActivity(), "sp_address");
        if (TextUtils.isEmpty(mAddress)) {
            mAddress = "未知";
        }
        String latitude = SpUtils.getString(getActivity(), "sp_lat");
        String longitude = SpUtils.getString(getActivity(), "sp_lon");
        // Both coordinates fall back together, so a saved lat of "31.2" with no saved lon still
        // sends 0.0 and 0.0.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            mLatitude = 0.0d;
            mLongitude = 0.0d;
        } else {
            mLatitude = Double.valueOf(latitude);
            mLongitude = Double.valueOf(longitude);
        }
        // Load-more is switched off; the model only ever asks for page 1.
        mViewDelegate.closeLoadMore();
        // The loading, error and empty viewports are registered on the list before the first
        // request, because the request callbacks switch between them.
        mViewDelegate.registerLoader();
        getData(mLongitude, mLatitude, mAddress);
        registerRefreshRxBus();
    }

    /**
     * Requests products and, on the reply, fills the adapter and picks the default station, or
     * shows the empty or error viewport. That viewport's retry calls this method again with the
     * cached location. Both callbacks return at once if mViewDelegate is already null.
     */
    private void getData(double lon, double lat, String address) {
        mModelDelegate.reqProducts((AppCompatActivity) getActivity(), lon, lat, address, new OnResultListener<ShoppingCartResponse<Product>>() {

            public void onProductsLoaded(ShoppingCartResponse<Product> shoppingCartResponse) {
                if (mViewDelegate == null) {
                    return;
                }

                // A null response, null items and an empty item list all count as empty; the
                // bottom bar is hidden so no old total stays on screen.
                if (shoppingCartResponse == null || shoppingCartResponse.getItems() == null || shoppingCartResponse.getItems().size() <= 0) {
                    // 空页面
                    mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            getData(mLongitude, mLatitude, mAddress);
                        }
                    });
                    mViewDelegate.hideBottomView();
                    return;
                }

                mViewDelegate.clearAndAddDatas(shoppingCartResponse.getItems());
                mStationList = shoppingCartResponse.getStations();
                // 默认使用第一个
                if (mStationList != null && !mStationList.isEmpty()) {
                    mCurNetStation = mStationList.get(0);
                    mRecentlyId = mCurNetStation.id;
                }

                mViewDelegate.showSuccessViewport();
            }

            @Override
            public void onFailed(String ex) {
                if (mViewDelegate == null) {
                    return;
                }
                mViewDelegate.showErrorViewport(ex, new ViewportClickListener() {
                    @Override
                    public void onViewportClick(View view) {
                        getData(mLongitude, mLatitude, mAddress);
                    }
                });
                mViewDelegate.hideBottomView();
            }

            // The listener's onResult only forwards to onProductsLoaded, where the success
            // handling lives.
            @Override
            public void onResult(ShoppingCartResponse<Product> resultData) {
                onProductsLoaded(resultData);
            }
        });
    }

    /**
     * Each subscription is stored under this fragment, so unRegisterRxBus drops all three together
     * in onDestroyView. Events are observed on the main thread because the handlers touch views
     * and the adapter; errors appear as a bottom toast.
     */
    private void registerRefreshRxBus() {
        // 刷新商城列表
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(NeedToRefreshMall.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NeedToRefreshMall>() {
                    @Override
                    public void call(NeedToRefreshMall refreshMall) {
                        // Skipped while a repeat purchase is being prepared, since reloading would
                        // replace the counters that formatBuyAgainData just filled.
                        if (!mIsPayAgain) {
                            getData(mLongitude, mLatitude, mAddress);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));

        // 再次购买
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BuyProductAgain.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BuyProductAgain>() {
                    @Override
                    public void call(BuyProductAgain buyProductAgain) {
                        if (buyProductAgain == null) {
                            return;
                        }

                        mIsPayAgain = true;
                        mReceivedAddressId = buyProductAgain.getReceivedAddressId();
                        // 先重置数量为0
                        resetProductCounter();
                        formatBuyAgainData(buyProductAgain);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));

        // 清空购物车
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(ClearShoppingCart.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClearShoppingCart>() {
                    @Override
                    public void call(ClearShoppingCart clearShoppingCart) {
                        // 重置数量为0
                        mReceivedAddressId = "";
                        resetProductCounter();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Copies amounts from a repeat-purchase event onto the loaded counters by product id, compared
     * as strings because the counter's id goes through String.valueOf. Each item stops at its
     * first match, and items with no matching product are ignored. Example: an item with productId
     * "12" and amount 3 sets the counter for product 12 to 3 and shows the bottom bar. The adapter
     * is notified once, at the end.
     */
    private void formatBuyAgainData(BuyProductAgain buyProductAgain) {
        if (buyProductAgain == null) {
            return;
        }

        List<BuyProductItem> buyProductItems = buyProductAgain.getBuyProductItems();
        if (buyProductItems == null || buyProductItems.size() == 0) {
            return;
        }

        // Nothing is applied while no list is loaded, so an event that comes before the products
        // is dropped.
        if (mViewDelegate == null || mViewDelegate.getDatas() == null || mViewDelegate.getDatas().size() == 0) {
            return;
        }

        for (BuyProductItem buyProductItem : buyProductItems) {
            for (ProductCounter productCounter : mViewDelegate.getDatas()) {
                if (String.valueOf(productCounter.getProduct().getId()).equals(buyProductItem.getProductId())) {
                    productCounter.setNumber(buyProductItem.getAmount());
                    // The bottom bar is shown only for a positive amount and is never hidden here.
                    if (buyProductItem.getAmount() > 0) {
                        mViewDelegate.showBottomView();
                    }
                    break;
                }
            }
        }

        mViewDelegate.notifyDataSetChanged();
    }

    /**
     * Sets every counter to 0 and redraws; returns quietly when no list is loaded.
     */
    private void resetProductCounter() {
        if (mViewDelegate == null || mViewDelegate.getDatas() == null || mViewDelegate.getDatas().size() == 0) {
            return;
        }

        for (ProductCounter counter : mViewDelegate.getDatas()) {
            counter.setNumber(0);
        }
        mViewDelegate.notifyDataSetChanged();
    }

    private void unRegisterRxBus() {
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Connects the adapter's total updates, the list's load-more callback and the settlement
     * button to this fragment.
     */
    @Override
    protected void bindListener() {
        mViewDelegate.setOnCalculateListener(this);
        mViewDelegate.setOnLoadMoreListener(this);
        mViewDelegate.setOnClickListener(this, R.id.btn_settlement_numbers);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Called by the adapter with recomputed totals. The selection and money are stored even when
     * the view delegate is null. The settlement button is enabled only for a total number above
     * zero, and setCalculateResult shows or hides the bottom bar by the same rule.
     */
    @Override
    public void onCalculate(ShoppingAdapter.CalculateResult calculateResult) {
        mSelectedProductCounters = calculateResult.getSelectedCounters();
        mTotalMoney = calculateResult.getTotalMoney();
        if (mViewDelegate != null) {
            mViewDelegate.setSettlementButtonEnable(calculateResult.getTotalNumber() > 0);
            mViewDelegate.setCalculateResult(calculateResult.getTotalMoney(), calculateResult.getTotalNumber());
        }
    }

    /**
     * Acts only for the settlement button, and only when a selection exists. Counters with number
     * 0 are left out, so the appointment screen gets only items actually ordered. The station
     * comes from the last load, the total from onCalculate, and the address id from the last
     * repeat purchase or an empty string.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_settlement_numbers && mSelectedProductCounters != null && mSelectedProductCounters.size() > 0) {
            ArrayList<ProductCounter> productList = new ArrayList<ProductCounter>();
            for (ProductCounter productCounter : mSelectedProductCounters) {
                if (productCounter.getNumber() > 0) {
                    productList.add(productCounter);
                }
            }
            Intent intent = new Intent(getActivity(), MakeBoxAppointmentActivity.class);
            intent.putParcelableArrayListExtra("product_list", productList);
            intent.putExtra("net_station", mCurNetStation);
            intent.putExtra("total_money", mTotalMoney);
            intent.putExtra("received_address_id", mReceivedAddressId);
            Go.startActivity(getActivity(), intent);
        }
    }

    /**
     * Subscriptions and the loader registration are released before the base class tears down the
     * view.
     */
    @Override
    public void onDestroyView() {
        unRegisterRxBus();
        mViewDelegate.unRegisterLoader();
        super.onDestroyView();
    }

    /**
     * Hiding the fragment ends repeat-purchase mode, so refresh events reload the list again and
     * the next settlement carries an empty address id.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            mIsPayAgain = false;
            mReceivedAddressId = "";
        }
        super.onHiddenChanged(hidden);
    }
}
