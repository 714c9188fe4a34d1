/*
 * Fills a record-details screen from a RecordDetailsInfo. The screen has four layouts: recovery,
 * receiving goods, open box and returned goods. refreshData picks the layout by comparing a type
 * string with StockRecordType names. Each refresh method then sets the shared header widgets and
 * shows either the order-info list or the receiving/return-info block. setGoodsList and
 * setReceivingOrReturnGoodsList attach a new adapter on each call. The goods list shows at most
 * three products until the "show more" text is tapped.
 */
package com.weldatra.moonlargebox.app.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.GoodsInfoAdapter;
import com.weldatra.moonlargebox.adapter.OrderInfoAdapter;
import com.weldatra.moonlargebox.adapter.ReceivingOrReturnGoodsAdapter;
import com.weldatra.moonlargebox.entity.OpenInfo;
import com.weldatra.moonlargebox.entity.ProductInfo;
import com.weldatra.moonlargebox.entity.RecordDetailsInfo;
import com.weldatra.moonlargebox.entity.RecycleInfo;
import com.weldatra.moonlargebox.entity.StockRecordType;
import com.weldatra.moonlargebox.utils.StringUtil;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailsView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.record_details_ll)
    LinearLayout mRecordDetailsLl;
    @BindView(R.id.record_details_state_iv)
    ImageView mStateIv;
    @BindView(R.id.record_details_state_tv)
    TextView mStateTv;
    @BindView(R.id.record_details_store_name_tv)
    TextView mStoreNameTv;
    @BindView(R.id.record_details_point_iv)
    ImageView mPointIv;
    @BindView(R.id.record_details_site_name_tv)
    TextView mSiteNameTv;
    @BindView(R.id.record_details_goods_name_tv)
    TextView mGoodsNameTv;
    @BindView(R.id.record_details_goods_total_num_tv)
    TextView mTotalNumTv;
    @BindView(R.id.record_details_distance_tv)
    TextView mDistanceTv;
    @BindView(R.id.record_details_goods_rv)
    RecyclerView mGoodsRv;
    @BindView(R.id.record_details_goods_show_more_tv)
    TextView mGoodsShowMoreTv;
    @BindView(R.id.record_details_order_info_rv)
    RecyclerView mOrderInfoRv;
    @BindView(R.id.record_details_order_info_rl)
    RelativeLayout mOrderInfoRl;
    @BindView(R.id.record_details_info_title_tv)
    TextView mInfoTitleTv;
    @BindView(R.id.record_details_info_rv)
    RecyclerView mInfoRv;
    @BindView(R.id.record_details_receiving_or_return_goods_info_ll)
    LinearLayout mReceivingOrReturnGoodsInfoLl;
    /**
     * These adapters are replaced with new instances on every refresh, so they only ever hold the
     * most recently shown record.
     */
    private OrderInfoAdapter mOrderInfoAdapter;
    private GoodsInfoAdapter mGoodsInfoAdapter;
    private ReceivingOrReturnGoodsAdapter mReceivingOrReturnGoodsAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_record_details;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The title is empty here. It is filled later by setNavigationBarTitle or refreshData.
        setNavigationBarBasicStyleWithBack(mNavigationBar, "");
    }

    /**
     * A null type or any string that matches none of the three names falls through to the
     * receiving-goods title. This is the same fallback that refreshData uses.
     */
    public void setNavigationBarTitle(String type) {
        if (StockRecordType.RECYCLE.name().equals(type)) {
            mNavigationBar.titleText(R.string.title_recovery_details);
        } else if (StockRecordType.RECEIVE.name().equals(type)) {
            mNavigationBar.titleText(R.string.title_open_box_details);
        } else if (StockRecordType.RETURNED.name().equals(type)) {
            mNavigationBar.titleText(R.string.title_return_goods_details);
        } else {
            mNavigationBar.titleText(R.string.title_receiving_goods_details);
        }
    }

    /**
     * Call this from the UI thread once the record has loaded. Every branch sets the visibility of
     * mOrderInfoRl and mReceivingOrReturnGoodsInfoLl explicitly, so showing a different type on
     * the same view never leaves the other block visible.
     */
    public void refreshData(String type, RecordDetailsInfo recordDetailsInfo) {
        mRecordDetailsLl.setVisibility(View.VISIBLE);
        // This replaces any title set earlier by setNavigationBarTitle with the record's own title
        // followed by the fixed suffix.
        mNavigationBar.titleText(StringUtil.isEmpty(recordDetailsInfo.getTitle()) + "详情");
        // The type comparison is case-sensitive. For example, "RECYCLE" takes the recovery branch,
        // while "recycle" falls through to the receiving-goods branch.
        if (StockRecordType.RECYCLE.name().equals(type)) {
            refreshRecoveryData(recordDetailsInfo);
        } else if (StockRecordType.RECEIVE.name().equals(type)) {
            refreshOpenBoxData(type, recordDetailsInfo);
        } else if (StockRecordType.RETURNED.name().equals(type)) {
            refreshReturnGoodsData(type, recordDetailsInfo);
        } else {
            refreshReceivingGoodsData(type, recordDetailsInfo);
        }
    }

    /**
     * 回收
     */
    private void refreshRecoveryData(RecordDetailsInfo recordDetailsInfo) {
        // Recovery is the only layout that shows the point icon, the end-station name and the
        // volume text. The other three branches hide them.
        mStateIv.setImageResource(R.drawable.icon_recovery_details);
        mStateTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTitle()));
        mStoreNameTv.setText(StringUtil.isEmpty(recordDetailsInfo.getStartStation()));
        mPointIv.setVisibility(View.VISIBLE);
        mSiteNameTv.setVisibility(View.VISIBLE);
        mSiteNameTv.setText(StringUtil.isEmpty(recordDetailsInfo.getEndStation()));
        mGoodsNameTv.setText("月光保箱");
        mTotalNumTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTotalNum()) + "个");
        mDistanceTv.setVisibility(View.VISIBLE);
        // Volumes from all recycle entries are added up. For example, entries of 0.5 and 1.25 give
        // 1.75, which is shown as "（约1.75m³）". A null list gives 0, which is shown as "（约0.0m³）".
        double volume = CalculationVolume(recordDetailsInfo.getRecycleInfo());
        mDistanceTv.setText("（约" + volume + "m³）");
        mReceivingOrReturnGoodsInfoLl.setVisibility(View.GONE);
        mOrderInfoRl.setVisibility(View.VISIBLE);
        // A fresh vertical layout manager and a fresh adapter are attached on every call. The
        // recycle entries then feed the order-info list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderInfoRv.setLayoutManager(layoutManager);
        mOrderInfoAdapter = new OrderInfoAdapter();
        mOrderInfoRv.setAdapter(mOrderInfoAdapter);
        mOrderInfoAdapter.setRecords(recordDetailsInfo.getRecycleInfo());
        setGoodsList(recordDetailsInfo.getProductList());
    }

    /**
     * 收货
     */
    private void refreshReceivingGoodsData(String type, RecordDetailsInfo recordDetailsInfo) {
        mStateIv.setImageResource(R.drawable.icon_receiving_goods_details);
        mStateTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTitle()));
        // Receiving goods shows the start station in the store field, whereas the open-box and
        // returned layouts show the end station.
        mStoreNameTv.setText(StringUtil.isEmpty(recordDetailsInfo.getStartStation()));
        mPointIv.setVisibility(View.GONE);
        mSiteNameTv.setVisibility(View.GONE);
        mGoodsNameTv.setText("月光保箱");
        mTotalNumTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTotalNum()) + "个");
        mDistanceTv.setVisibility(View.GONE);
        mOrderInfoRl.setVisibility(View.GONE);
        mReceivingOrReturnGoodsInfoLl.setVisibility(View.VISIBLE);
        mInfoTitleTv.setText("收货信息");
        setGoodsList(recordDetailsInfo.getProductList());
        // The type is passed along so that each OpenInfo row can be labelled as receiving or
        // returning.
        setReceivingOrReturnGoodsList(recordDetailsInfo.getOpenList(), type);
    }

    /**
     * 开箱
     */
    private void refreshOpenBoxData(String type, RecordDetailsInfo recordDetailsInfo) {
        mStateIv.setImageResource(R.drawable.icon_open_box_details);
        mStateTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTitle()));
        // The open-box layout uses the end station and the same "收货信息" heading as receiving goods.
        // It differs from receiving only in its icon and in which station it shows.
        mStoreNameTv.setText(StringUtil.isEmpty(recordDetailsInfo.getEndStation()));
        mPointIv.setVisibility(View.GONE);
        mSiteNameTv.setVisibility(View.GONE);
        mGoodsNameTv.setText("月光保箱");
        mTotalNumTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTotalNum()) + "个");
        mDistanceTv.setVisibility(View.GONE);
        mOrderInfoRl.setVisibility(View.GONE);
        mReceivingOrReturnGoodsInfoLl.setVisibility(View.VISIBLE);
        mInfoTitleTv.setText("收货信息");
        setGoodsList(recordDetailsInfo.getProductList());
        setReceivingOrReturnGoodsList(recordDetailsInfo.getOpenList(), type);
    }

    /**
     * 退货
     */
    private void refreshReturnGoodsData(String type, RecordDetailsInfo recordDetailsInfo) {
        mStateIv.setImageResource(R.drawable.icon_return_goods_details);
        mStateTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTitle()));
        mStoreNameTv.setText(StringUtil.isEmpty(recordDetailsInfo.getEndStation()));
        mPointIv.setVisibility(View.GONE);
        mSiteNameTv.setVisibility(View.GONE);
        mGoodsNameTv.setText("月光保箱");
        mTotalNumTv.setText(StringUtil.isEmpty(recordDetailsInfo.getTotalNum()) + "个");
        mDistanceTv.setVisibility(View.GONE);
        mOrderInfoRl.setVisibility(View.GONE);
        mReceivingOrReturnGoodsInfoLl.setVisibility(View.VISIBLE);
        // Returned goods is the only branch that uses this heading. It is also the only type for
        // which setReceivingOrReturnGoodsList labels rows "退货".
        mInfoTitleTv.setText("退货信息");
        setGoodsList(recordDetailsInfo.getProductList());
        setReceivingOrReturnGoodsList(recordDetailsInfo.getOpenList(), type);
    }

    /**
     * Returns the plain sum of getVolume() over the list, with no rounding. An empty or null list
     * gives 0.
     */
    private double CalculationVolume(List<RecycleInfo> recycleInfos) {
        if (recycleInfos == null) {
            return 0;
        }
        double volume = 0;
        for (RecycleInfo recycleInfo : recycleInfos) {
            volume += recycleInfo.getVolume();
        }
        return volume;
    }

    private void setGoodsList(final List<ProductInfo> goods) {
        // With a null list, the method returns before touching the adapter or the show-more text.
        // Whatever the previous refresh left on screen stays as it was.
        if (goods == null) {
            return;
        }
        mGoodsInfoAdapter = new GoodsInfoAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGoodsRv.setLayoutManager(layoutManager);
        mGoodsRv.setAdapter(mGoodsInfoAdapter);
        // For more than three products, only the first three are shown and the show-more text
        // appears. For example, five products display items 0 to 2 first. With exactly three or
        // fewer, the full list is shown and the text is hidden.
        if (goods.size() > 3) {
            mGoodsShowMoreTv.setVisibility(View.VISIBLE);
            List<ProductInfo> list = new ArrayList<>();
            list.add(goods.get(0));
            list.add(goods.get(1));
            list.add(goods.get(2));
            mGoodsInfoAdapter.setProducts(list);
        } else {
            mGoodsShowMoreTv.setVisibility(View.GONE);
            mGoodsInfoAdapter.setProducts(goods);
        }
        // The listener keeps the full list from this call but reads mGoodsInfoAdapter only at tap
        // time. Because each call installs a new adapter and a new listener together, a tap always
        // expands the list currently on screen. After one tap the text hides itself.
        mGoodsShowMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoodsShowMoreTv.setVisibility(View.GONE);
                mGoodsInfoAdapter.setProducts(goods);
            }
        });
    }


    private void setReceivingOrReturnGoodsList(List<OpenInfo> openInfo, String type) {
        if (openInfo == null) {
            return;
        }
        mReceivingOrReturnGoodsAdapter = new ReceivingOrReturnGoodsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInfoRv.setLayoutManager(layoutManager);
        mInfoRv.setAdapter(mReceivingOrReturnGoodsAdapter);
        // Each OpenInfo in the caller's list is changed in place. Only the RETURNED type gets
        // "退货"; every other type, including RECEIVE, gets "收货".
        for (OpenInfo item : openInfo) {
            item.setType(StockRecordType.RETURNED.name().equals(type) ? "退货" : "收货");
        }
        mReceivingOrReturnGoodsAdapter.setItems(openInfo);
    }

}
