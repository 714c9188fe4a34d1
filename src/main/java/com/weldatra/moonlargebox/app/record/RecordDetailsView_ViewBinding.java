/*
 * Connects RecordDetailsView's annotated fields to the views in an inflated layout, using
 * ButterKnife's generated-binder pattern. The constructor assigns every field in one pass. unbind
 * clears them again and can succeed only once per binder.
 */
package com.weldatra.moonlargebox.app.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

/**
 * One instance serves one RecordDetailsView. The target reference is also used as the "already
 * unbound" flag.
 */
public class RecordDetailsView_ViewBinding implements Unbinder {
    private RecordDetailsView target;

    @UiThread
    public RecordDetailsView_ViewBinding(RecordDetailsView target, View source) {
        this.target = target;

        // The field name string is used only in the exception message when a lookup fails.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mRecordDetailsLl = Utils.findRequiredViewAsType(source, R.id.record_details_ll, "field 'mRecordDetailsLl'", LinearLayout.class);
        target.mStateIv = Utils.findRequiredViewAsType(source, R.id.record_details_state_iv, "field 'mStateIv'", ImageView.class);
        target.mStateTv = Utils.findRequiredViewAsType(source, R.id.record_details_state_tv, "field 'mStateTv'", TextView.class);
        target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.record_details_store_name_tv, "field 'mStoreNameTv'", TextView.class);
        target.mPointIv = Utils.findRequiredViewAsType(source, R.id.record_details_point_iv, "field 'mPointIv'", ImageView.class);
        target.mSiteNameTv = Utils.findRequiredViewAsType(source, R.id.record_details_site_name_tv, "field 'mSiteNameTv'", TextView.class);
        target.mGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.record_details_goods_name_tv, "field 'mGoodsNameTv'", TextView.class);
        target.mTotalNumTv = Utils.findRequiredViewAsType(source, R.id.record_details_goods_total_num_tv, "field 'mTotalNumTv'", TextView.class);
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.record_details_distance_tv, "field 'mDistanceTv'", TextView.class);
        target.mGoodsRv = Utils.findRequiredViewAsType(source, R.id.record_details_goods_rv, "field 'mGoodsRv'", RecyclerView.class);
        target.mGoodsShowMoreTv = Utils.findRequiredViewAsType(source, R.id.record_details_goods_show_more_tv, "field 'mGoodsShowMoreTv'", TextView.class);
        target.mOrderInfoRv = Utils.findRequiredViewAsType(source, R.id.record_details_order_info_rv, "field 'mOrderInfoRv'", RecyclerView.class);
        target.mOrderInfoRl = Utils.findRequiredViewAsType(source, R.id.record_details_order_info_rl, "field 'mOrderInfoRl'", RelativeLayout.class);
        target.mInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.record_details_info_title_tv, "field 'mInfoTitleTv'", TextView.class);
        target.mInfoRv = Utils.findRequiredViewAsType(source, R.id.record_details_info_rv, "field 'mInfoRv'", RecyclerView.class);
        target.mReceivingOrReturnGoodsInfoLl = Utils.findRequiredViewAsType(source, R.id.record_details_receiving_or_return_goods_info_ll, "field 'mReceivingOrReturnGoodsInfoLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordDetailsView target = this.target;
        // A second unbind throws IllegalStateException, because the first one already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a repeated call fails at the check
        // above even if field clearing is interrupted.
        this.target = null;

        // Nulling every bound field drops this view's references to the layout's widgets. Any code
        // that touches these fields after unbind will hit a null.
        target.mNavigationBar = null;
        target.mRecordDetailsLl = null;
        target.mStateIv = null;
        target.mStateTv = null;
        target.mStoreNameTv = null;
        target.mPointIv = null;
        target.mSiteNameTv = null;
        target.mGoodsNameTv = null;
        target.mTotalNumTv = null;
        target.mDistanceTv = null;
        target.mGoodsRv = null;
        target.mGoodsShowMoreTv = null;
        target.mOrderInfoRv = null;
        target.mOrderInfoRl = null;
        target.mInfoTitleTv = null;
        target.mInfoRv = null;
        target.mReceivingOrReturnGoodsInfoLl = null;
    }
}
