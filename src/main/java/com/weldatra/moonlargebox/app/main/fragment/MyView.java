/*
 * Renders the personal page from the fragment_my layout, with its widgets bound by ButterKnife
 * through @BindView. MyFragment pushes account details into refreshData and counters into
 * refreshStatisticsData, and drives the pull-to-refresh container through setPtrHandler and
 * refreshComplete. Missing text values are shown as empty strings or zero counts.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.StatisticsInfo;
import com.weldatra.moonlargebox.view.ptr.MoonPtrFrameLayout;
import com.weldatra.moonlargebox.view.ptr.MoonPtrHandler;
import com.weldatra.mvp.view.ViewDelegate;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyView extends ViewDelegate {

    @BindView(R.id.my_ptr_container)
    MoonPtrFrameLayout mMoonPtrContainer;
    @BindView(R.id.my_head_civ)
    CircleImageView mHeadCiv;
    @BindView(R.id.my_name_tv)
    TextView mNameTv;
    @BindView(R.id.my_certificated_iv)
    ImageView mCertificatedIv;
    @BindView(R.id.my_company_name_tv)
    TextView mCompanyNameTv;
    @BindView(R.id.my_store_name_tv)
    TextView mStoreNameTv;
    @BindView(R.id.my_docker_num_tv)
    TextView mDockerNumTv;
    @BindView(R.id.my_coupon_num_tv)
    TextView mCouponNumTv;
    @BindView(R.id.my_address_num_tv)
    TextView mAddressNumTv;
    @BindView(R.id.my_device_num_tv)
    TextView mDeviceNumTv;
    @BindView(R.id.my_order_pay_num_tv)
    TextView mOrderPayNumTv;
    @BindView(R.id.my_order_receiving_goods_num_tv)
    TextView mOrderReceivingGoodsNumTv;
    @BindView(R.id.my_order_deliver_goods_num_tv)
    TextView mOrderDeliverGoodsNumTv;
    /**
     * These three containers are the order-count badges. refreshStatisticsData hides them with
     * INVISIBLE, which keeps their space in the layout.
     */
    @BindView(R.id.my_order_pay_num_rl)
    RelativeLayout mOrderPayNumRl;
    @BindView(R.id.my_order_receiving_goods_num_rl)
    RelativeLayout mOrderReceivingGoodsNumRl;
    @BindView(R.id.my_order_deliver_goods_num_rl)
    RelativeLayout mOrderDeliverGoodsNumRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        setPageBackgroundColorWhite();
    }

    /**
     * A null account leaves the current content unchanged, which MyFragment relies on when nothing
     * is cached. The portrait loads from its URL, with ic_head_default passed for both fallback
     * images.
     */
    public void refreshData(AccountInfo data) {
        if (data == null) {
            return;
        }
        ImageLoaderProxy.loadImageFromUrl(getActivity(), data.getPortraitIconUrl(), mHeadCiv, R.drawable.ic_head_default, R.drawable.ic_head_default);
        mNameTv.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
        mCompanyNameTv.setText(TextUtils.isEmpty(data.getCompany()) ? "" : data.getCompany());
        mStoreNameTv.setText(TextUtils.isEmpty(data.getStoreName()) ? "" : data.getStoreName());
        // The icon switches between the yes and no images and is never hidden.
        if (data.isCertificated()) {
            mCertificatedIv.setImageResource(R.drawable.ic_certificated_yes);
        } else {
            mCertificatedIv.setImageResource(R.drawable.ic_certificated_no);
        }
    }

    /**
     * Expects non-null data, which MyFragment checks before calling. A null count shows zero with
     * its unit suffix: a null coupon count gives 0张 and "5" gives 5张. A null box count gives an
     * empty string.
     */
    public void refreshStatisticsData(StatisticsInfo data) {
        mDockerNumTv.setText(data.getBoxNum() == null ? "" : data.getBoxNum());
        mCouponNumTv.setText(data.getCouponNum() == null ? "0张" : data.getCouponNum() + "张");
        mAddressNumTv.setText(data.getAddressNum() == null ? "0个" : data.getAddressNum() + "个");
        mDeviceNumTv.setText(data.getLockDeviceNum() == null ? "0台" : data.getLockDeviceNum() + "台");
        // Each order badge is hidden when its count is null or exactly "0", and otherwise shows
        // the count. The deliver badge reads getUnSend and the receiving badge reads getUnReceive.
        if (data.getUnPaid() == null || "0".equals(data.getUnPaid())) {
            mOrderPayNumRl.setVisibility(View.INVISIBLE);
        } else {
            mOrderPayNumTv.setText(data.getUnPaid());
            mOrderPayNumRl.setVisibility(View.VISIBLE);
        }
        if (data.getUnSend() == null || "0".equals(data.getUnSend())) {
            mOrderDeliverGoodsNumRl.setVisibility(View.INVISIBLE);
        } else {
            mOrderDeliverGoodsNumTv.setText(data.getUnSend());
            mOrderDeliverGoodsNumRl.setVisibility(View.VISIBLE);
        }
        if (data.getUnReceive() == null || "0".equals(data.getUnReceive())) {
            mOrderReceivingGoodsNumRl.setVisibility(View.INVISIBLE);
        } else {
            mOrderReceivingGoodsNumTv.setText(data.getUnReceive());
            mOrderReceivingGoodsNumRl.setVisibility(View.VISIBLE);
        }
    }

    public void setPtrHandler(MoonPtrHandler handler) {
        mMoonPtrContainer.setPtrHandler(handler);
    }

    /**
     * Both request completions in MyFragment call this, including requests that no pull started.
     */
    public void refreshComplete() {
        mMoonPtrContainer.completeRefresh();
    }
}
