/*
 * Fills an order detail screen from one PackageOrderDetail. updateData shows the scroll area and
 * the bottom bar, then writes the station, recipient, payment, count and money fields. It then
 * hands the line items to the list adapter and sets the header progress step and the bottom action
 * buttons from the order's timestamps and state. initWidget must run before updateData or
 * getDatas, since it creates the mAdapter both of them use. Missing text values fall back to a
 * placeholder or "0", and rows with no data are hidden rather than left blank.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.PackageOrderDetailAdapter;
import com.weldatra.moonlargebox.entity.AppointmentEnum;
import com.weldatra.moonlargebox.entity.PackageOrderDetail;
import com.weldatra.moonlargebox.entity.PackageOrderDetailItem;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.view.ExchangeGoodsHeader;
import com.weldatra.mvp.view.ViewDelegate;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PackageOrderDetailView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    //头部四个状态布局
    @BindView(R.id.package_order_detail_header_v)
    ExchangeGoodsHeader mExchangeGoodsHeader;
    //收件网点
    @BindView(R.id.package_order_detail_send_net_tv)
    TextView mSendNetTv;
    //收件地址
    @BindView(R.id.package_order_detail_received_address_tv)
    TextView mReceivedAddressTv;
    //订单明细列表
    @BindView(R.id.package_order_detail_rv)
    RecyclerView mRecyclerView;

    //共计数量
    @BindView(R.id.package_order_detail_all_counts_tv)
    TextView mAllCountsTv;
    //共计金额
    @BindView(R.id.package_order_detail_all_price_tv)
    TextView mAllPriceTv;
    //订单编号
    @BindView(R.id.package_order_detail_order_no_tv)
    TextView mOrderNoTv;
    //付款方式
    @BindView(R.id.package_order_detail_pay_way_tv)
    TextView mPayWayTv;

    //立即付款按钮
    @BindView(R.id.package_order_detail_now_pay_btn)
    Button mNowPayBtn;
    //取消订单按钮
    @BindView(R.id.package_order_detail_cancel_order_btn)
    Button mCancelOrderBtn;
    //联系网点
    @BindView(R.id.package_order_detail_contact_net_btn)
    Button mContactNetBtn;
    //联系客服
    @BindView(R.id.package_order_detail_contact_service_btn)
    Button mContactServiceBtn;
    //确认提货按钮
    @BindView(R.id.package_order_detail_confirm_received_btn)
    Button mConfirmReceivedBtn;
    //再次购买按钮
    @BindView(R.id.package_order_detail_buy_again_btn)
    Button mBuyAgainBtn;
    //底部按钮整个布局
    @BindView(R.id.package_order_detail_bottom_container_ll)
    LinearLayout mBottomContainerLl;
    //有数据时显示
    @BindView(R.id.package_order_detail_top_sv)
    ScrollView mScrollView;
    @BindView(R.id.package_order_detail_state_tv)
    TextView mStateTv;
    @BindView(R.id.package_order_detail_received_name_tv)
    TextView mReceivedNameTv;
    @BindView(R.id.package_order_detail_received_mobile_tv)
    TextView mReceivedMobileTv;

    @BindView(R.id.package_order_detail_total_price_tv)
    TextView mTotalPriceTv;
    @BindView(R.id.package_order_detail_coupon_tv)
    TextView mCouponTv;
    @BindView(R.id.package_order_detail_remarks_tv)
    TextView mRemarksTv;
    @BindView(R.id.package_order_detail_remarks_ll)
    LinearLayout mRemarksLl;

    /**
     * Created in initRecyclerView; it holds the line items shown in the list, which getDatas also
     * returns.
     */
    PackageOrderDetailAdapter mAdapter;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_package_order_detail;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_package_order_detail);
        initRecyclerView();
    }

    /**
     * Stacks the item rows vertically. The adapter is attached once here and later refreshed only
     * through setItems in updateData.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new PackageOrderDetailAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Each view it touches is set on both branches of its condition except mStateTv, so calling it
     * again with a newer order redraws the screen. When getState() is null, the state text keeps
     * whatever it showed before.
     */
    public void updateData(PackageOrderDetail packageOrderDetail) {
        // The content and the action bar are made visible here, once an order has arrived.
        mScrollView.setVisibility(View.VISIBLE);
        mBottomContainerLl.setVisibility(View.VISIBLE);
        // Shows the placeholder when either the station or its name is missing, so a station with
        // an empty name reads the same as no station.
        mSendNetTv.setText(null == packageOrderDetail.getStation() || TextUtils.isEmpty(packageOrderDetail.getStation().getName()) ? "暂无" : packageOrderDetail.getStation().getName());

        // When contact, mobile and address are all empty, only the address line is shown, holding
        // the placeholder. Otherwise each of the three lines is shown only if its own value is
        // non-empty, and no placeholder is used.
        if (TextUtils.isEmpty(packageOrderDetail.getContact()) && TextUtils.isEmpty(packageOrderDetail.getMobile()) && TextUtils.isEmpty(packageOrderDetail.getReceiveAddress())) {
            mReceivedNameTv.setVisibility(View.GONE);
            mReceivedMobileTv.setVisibility(View.GONE);
            mReceivedAddressTv.setVisibility(View.VISIBLE);
            mReceivedAddressTv.setText("暂无");
        } else {
            if (TextUtils.isEmpty(packageOrderDetail.getContact())) {
                mReceivedNameTv.setVisibility(View.GONE);
            } else {
                mReceivedNameTv.setVisibility(View.VISIBLE);
                mReceivedNameTv.setText(packageOrderDetail.getContact());
            }

            if (TextUtils.isEmpty(packageOrderDetail.getMobile())) {
                mReceivedMobileTv.setVisibility(View.GONE);
            } else {
                mReceivedMobileTv.setVisibility(View.VISIBLE);
                mReceivedMobileTv.setText(packageOrderDetail.getMobile());
            }

            if (TextUtils.isEmpty(packageOrderDetail.getReceiveAddress())) {
                mReceivedAddressTv.setVisibility(View.GONE);
            } else {
                mReceivedAddressTv.setVisibility(View.VISIBLE);
                mReceivedAddressTv.setText(packageOrderDetail.getReceiveAddress());
            }
        }

        // The payment line is hidden entirely when no pay type is set.
        if (packageOrderDetail.getPayType() != null) {
            mPayWayTv.setVisibility(View.VISIBLE);
            mPayWayTv.setText("付款方式：" + packageOrderDetail.getPayType().getDesc());
        } else {
            mPayWayTv.setVisibility(View.GONE);
        }
        if (packageOrderDetail.getState() != null) {
            mStateTv.setText(packageOrderDetail.getState().getType());
        }
        // getAmount() is a string item count, while getAmt() is the money paid; an empty count
        // shows "0".
        mAllCountsTv.setText("共计数量：" + (TextUtils.isEmpty(packageOrderDetail.getAmount()) ? "0" : packageOrderDetail.getAmount()));
        mAllPriceTv.setText((packageOrderDetail.getAmt() == null ? "0" : packageOrderDetail.getAmt()) + "元");
        mOrderNoTv.setText("订单编号：" + (TextUtils.isEmpty(packageOrderDetail.getOrderNo()) ? "" : packageOrderDetail.getOrderNo()));

        BigDecimal all = packageOrderDetail.getAmt() == null ? new BigDecimal(0) : packageOrderDetail.getDiscountAmt() == null ? packageOrderDetail.getAmt() : packageOrderDetail.getAmt().add(packageOrderDetail.getDiscountAmt());
        mTotalPriceTv.setText("¥" + all);
        mCouponTv.setText("减¥" + (packageOrderDetail.getDiscountAmt() == null ? "0" : packageOrderDetail.getDiscountAmt()));
        // The whole remarks row, not just its text, is hidden when the memo is empty.
        if (TextUtils.isEmpty(packageOrderDetail.getMemo())) {
            mRemarksLl.setVisibility(View.GONE);
        } else {
            mRemarksLl.setVisibility(View.VISIBLE);
            mRemarksTv.setText(packageOrderDetail.getMemo());
        }
        // The list, the header and the buttons are updated last, after all text fields.
        mAdapter.setItems(packageOrderDetail.getItems());
        showTopDate(packageOrderDetail);
        // A null state is passed on as null. Otherwise its enum name is compared against the
        // AppointmentEnum names in showBttomBtn.
        showBttomBtn(packageOrderDetail.getState() == null ? null : packageOrderDetail.getState().name());
    }


    /**
     * Returns the adapter's current items, which are the list last passed to setItems in
     * updateData.
     */
    public List<PackageOrderDetailItem> getDatas() {
        return mAdapter.getItems();
    }

    /**
     * 底部按钮
     */
    private void showBttomBtn(String type) {

        // Button sets by state: WAIT_PAY shows pay, cancel and contact-station; WAIT_SEND shows
        // cancel, contact-station and contact-service; WAIT_COMFIRM shows contact-station and
        // confirm-received. The constant's name is compared to the argument, so a null type
        // matches no branch and lands in the last one without throwing.
        if (AppointmentEnum.WAIT_PAY.name().equals(type)) {
            mNowPayBtn.setVisibility(View.VISIBLE);
            mCancelOrderBtn.setVisibility(View.VISIBLE);
            mContactNetBtn.setVisibility(View.VISIBLE);
            mContactServiceBtn.setVisibility(View.GONE);
            mConfirmReceivedBtn.setVisibility(View.GONE);
        } else if (AppointmentEnum.WAIT_SEND.name().equals(type)) {
            mNowPayBtn.setVisibility(View.GONE);
            mCancelOrderBtn.setVisibility(View.VISIBLE);
            mContactNetBtn.setVisibility(View.VISIBLE);
            mContactServiceBtn.setVisibility(View.VISIBLE);
            mConfirmReceivedBtn.setVisibility(View.GONE);
        } else if (AppointmentEnum.WAIT_COMFIRM.name().equals(type)) {
            mNowPayBtn.setVisibility(View.GONE);
            mCancelOrderBtn.setVisibility(View.GONE);
            mContactNetBtn.setVisibility(View.VISIBLE);
            mContactServiceBtn.setVisibility(View.GONE);
            mConfirmReceivedBtn.setVisibility(View.VISIBLE);
        } else {
            mNowPayBtn.setVisibility(View.GONE);
            mCancelOrderBtn.setVisibility(View.GONE);
            mContactNetBtn.setVisibility(View.GONE);
            mContactServiceBtn.setVisibility(View.VISIBLE);
            mConfirmReceivedBtn.setVisibility(View.GONE);
            mBuyAgainBtn.setVisibility(View.VISIBLE);
            return;
        }
        mBuyAgainBtn.setVisibility(View.GONE);

    }

    /**
     * 展示状态时间
     */
    private void showTopDate(PackageOrderDetail packageOrderDetail) {
        // A timestamp of 0 means that step has not happened. The latest step with a non-zero time,
        // checked as received, then sent, then paid, decides how far the header is enabled; with
        // none of them the first step is used. Example: received is 0 and sent is non-zero, so the
        // third step is enabled and the sent, pay and order times are shown while the fourth stays
        // blank.
        if (0L != packageOrderDetail.getReceivedTime()) {
            mExchangeGoodsHeader.setFourthEnable();
            mExchangeGoodsHeader.setFourthAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getReceivedTime())));
            mExchangeGoodsHeader.setThirdAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getSentTime())));
            mExchangeGoodsHeader.setSecondAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getPayTime())));
            mExchangeGoodsHeader.setFirstAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getOrderTime())));
        } else if (0L != packageOrderDetail.getSentTime()) {
            mExchangeGoodsHeader.setThirdEnable();
            mExchangeGoodsHeader.setThirdAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getSentTime())));
            mExchangeGoodsHeader.setSecondAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getPayTime())));
            mExchangeGoodsHeader.setFirstAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getOrderTime())));
        } else if (0L != packageOrderDetail.getPayTime()) {
            mExchangeGoodsHeader.setSecondEnable();
            mExchangeGoodsHeader.setSecondAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getPayTime())));
            mExchangeGoodsHeader.setFirstAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getOrderTime())));
        } else {
            mExchangeGoodsHeader.setFirstEnable();
            mExchangeGoodsHeader.setFirstAndDate(DateUtils.dateFormat(new Date(packageOrderDetail.getOrderTime())));
        }
    }
}
