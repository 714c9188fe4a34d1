/*
 * Supplies the recharge record screen's layout and list rows: each MoonCoinRechargeRecord fills
 * six TextViews in its row. A Loader registered on the recycler view switches between loading,
 * error, empty and success viewports. The activity calls registerLoader before the first request
 * and unRegisterLoader on destroy, and calls the show methods after each result. The error and
 * empty viewports keep the click listener they are given, so the activity can retry from them.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.MoonCoinRechargeRecord;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.Date;

/**
 * 充值记录UI
 */

@RVItemLayout(itemLayout = R.layout.item_recharge_record)
public class RechargeRecordView extends RVViewDelegate<MoonCoinRechargeRecord> {

    /**
     * Not private, so the ButterKnife binding class can assign it.
     */
    @BindView(R.id.navigationbar)
    com.weldatra.basics.view.navigation.NavigationBar mNavigationBar;


    /**
     * Kept so their text and click listener can be set after the loader shows them.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @Override
    public int getRootLayoutId() {

        return R.layout.activity_recharge_record_list;
    }

    /**
     * 获取recyclerview
     */
    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    @Override
    public void initRVViews() {

        // Sets up the navigation bar with a back button and the recharge record title.
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_recharge_record);
    }


    @Override
    public void onBindView(@NonNull RVViewHolder holder, MoonCoinRechargeRecord item, int position) {
        TextView dateTv = (TextView) holder.getViewById(R.id.item_recharge_record_date_tv);
        TextView orderIdTv = (TextView) holder.getViewById(R.id.item_recharge_record_order_id_tv);
        TextView stateTv = (TextView) holder.getViewById(R.id.item_recharge_record_state_tv);
        TextView moontMoneytTv = (TextView) holder.getViewById(R.id.item_recharge_record_moon_coin_counts_tv);
        TextView priceTv = (TextView) holder.getViewById(R.id.item_recharge_record_price_tv);
        TextView boxBalanceTv = (TextView) holder.getViewById(R.id.item_recharge_record_moon_coin_balance_tv);

        // insertTime is taken as milliseconds since the epoch for the Date.
        Date date = new Date(Long.valueOf(item.getInsertTime()));
        dateTv.setText(DateUtils.dateFormat(date));
        orderIdTv.setText("订单号：" + item.getId());
        stateTv.setText(item.getState().getType());
        moontMoneytTv.setText(String.valueOf(item.getAmount()) + getActivity().getResources().getString(R.string.ge));
        priceTv.setText(String.valueOf(item.getTotalPrice()) + getActivity().getResources().getString(R.string.yuan));

        // Left empty when the record's total amount is 0; otherwise it shows the box count from
        // the cached account info.
        boxBalanceTv.setText(item.getTotalAmount() == 0 ? "" : "盒币结余" + String.valueOf(CacheDataManager.getInstance().getAccountInfo().getBoxNum()) + getActivity().getResources().getString(R.string.ge));
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    public void registerLoader() {


        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading viewportLoading = new ViewportLoading();

        // Loading is the default viewport, so the list shows the loading state until the first
        // result arrives.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(viewportLoading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();

        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void unRegisterLoader() {

        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    public void showEmptyViewport(ViewportClickListener viewportClickListener) {

        // Each call replaces the text and the listener, so only the latest retry action runs.
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    public void showErrorViewport(String msg, ViewportClickListener viewportClickListener) {

        // The error text is the failure message from the request, and the listener runs the
        // activity's retry.
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(msg);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    public void showSuccessViewport() {

        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

}
