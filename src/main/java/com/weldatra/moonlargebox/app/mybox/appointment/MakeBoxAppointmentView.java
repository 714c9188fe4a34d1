/*
 * Fills the box appointment purchase page and controls whether the confirm button is enabled. The
 * page shows the product list, amounts, item count, receiver details, coupon text and a note.
 * Callers push data in through the setters, which write straight to views bound from the layout.
 * Pay ways arrive through refreshPageDatas and are kept only so setConfirmEnable can decide
 * whether confirming is allowed. So refreshPageDatas must run before setConfirmEnable can enable
 * the button.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.deposit.PayDepositView;
import com.weldatra.moonlargebox.app.mybox.appointment.adapter.ProductAdapter;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.entity.ProductCounter;
import com.weldatra.mvp.view.ViewDelegate;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * @description 预约购买  view
 */
public class MakeBoxAppointmentView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.rv_products)
    RecyclerView mRecyclerViewProducts;

    @BindView(R.id.tv_product_money)
    TextView mTvProductMoney;

    @BindView(R.id.make_box_appointment_discounts_money_tv)
    TextView mDiscountsMoneyTv;

    @BindView(R.id.make_box_appointment_is_use_coupon_tv)
    TextView mIsUseCouponTv;

    @BindView(R.id.make_box_appointment_address_tv)
    TextView mAddressTv;

    @BindView(R.id.make_appointment_real_total_money_tv)
    TextView mTotalTv;

    @BindView(R.id.make_box_appointment_discounts_all_counts_tv)
    TextView mAllCountsTv;

    @BindView(R.id.make_appointment_confrim_btn)
    AlphaButton mConfirmBtn;

    @BindView(R.id.make_box_appointment_receive_info_tv)
    TextView mReceiveInfoTv;

    @BindView(R.id.make_box_appointment_receive_address_tv)
    TextView mReceiveAddressTv;

    @BindView(R.id.make_box_appointment_note_et)
    EditText mNoteEt;



    /**
     * Null until refreshPageDatas runs. Only whether it is null is read, by setConfirmEnable.
     */
    private List<PayWay> mPayWays;
    private PayDepositView.ProtocolClickListener onProtocolClickListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_make_box_appointment;
    }

    @Override
    public void initWidget(Bundle bundle) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_make_appoint);
        observer();
        mRecyclerViewProducts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turned off so the list does not run nested scrolling of its own and scrolls with the
        // page.
        mRecyclerViewProducts.setNestedScrollingEnabled(false);

    }

    public void refreshPageDatas(List<PayWay> payWays,String orderTicket) {
        this.mPayWays = payWays;
    }

    /**
     * 设置商品金额
     * @param money
     */
    public void setAmountPrice(BigDecimal money) {
        // Formats to two decimals in the default locale, and Formatter rounds a BigDecimal half
        // up: 12.345 becomes "12.35". Some locales print a comma as the separator. Product and
        // total show the same value.
        mTvProductMoney.setText(getActivity().getString(R.string.shopping_cart_settlement_money, String.format(Locale.getDefault(),"%.2f",money)));
        mTotalTv.setText(getActivity().getString(R.string.shopping_cart_settlement_money, String.format(Locale.getDefault(),"%.2f",money)));
    }

    /**
     * 设置优惠券金额
     *
     * @param amount
     * @param discountAmount
     */
    public void setAmountPrice(BigDecimal amount, BigDecimal discountAmount) {
        // amount fills the product and total text. discountAmount fills only the discount text.
        mTvProductMoney.setText(getActivity().getString(R.string.shopping_cart_settlement_money, String.format(Locale.getDefault(),"%.2f",amount)));
        mDiscountsMoneyTv.setText(getActivity().getString(R.string.shopping_cart_settlement_discounts_money, String.format(Locale.getDefault(),"%.2f",discountAmount)));
        mTotalTv.setText(getActivity().getString(R.string.shopping_cart_settlement_money, String.format(Locale.getDefault(),"%.2f",amount)));
    }

    /**
     * 设置产品信息
     *
     * @param productCounterList
     */
    public void setProductDatas(List<ProductCounter> productCounterList, BigDecimal bigDecimal) {

        // A fresh adapter replaces any earlier one on each call, so the list shows only this
        // call's products.
        ProductAdapter adapter = new ProductAdapter(getActivity(), productCounterList);
        mRecyclerViewProducts.setAdapter(adapter);
        // Resets the discount text to 0.00 and sets both amount texts to the given total.
        setAmountPrice(bigDecimal, new BigDecimal(0));
        // Quantities 2 and 3 give "共计5件商品".
        mAllCountsTv.setText("共计"+String.valueOf(getAllCounts(productCounterList) + "件商品"));
    }

    /**
     * 获取产品全部数量
     *
     * @param productCounterList
     * @return
     */
    public int getAllCounts(List<ProductCounter> productCounterList) {
        // An empty list gives 0; a null list throws in the loop.
        int allCount = 0;
        for (ProductCounter entity : productCounterList) {
            allCount += entity.getNumber();
        }
        return allCount;
    }

    private void observer() {

    }

    /**
     * 设置收货地址
     *
     * @param address
     */
    public void setReceiveInfoTv(String address) {
        // The same string goes into both receiver views, unlike updateReceiveInfo, which splits
        // contact and address.
        mReceiveInfoTv.setText(address);
        mReceiveAddressTv.setText(address);
    }

    /**
     * 显示收货人姓名、电话和地址
     *
     * @param address
     */

    public void updateReceiveInfo(Address address) {
        // Shows the name, two spaces, then the mobile: name A and mobile 123 show "A  123". A null
        // part prints as "null".
        String text = address.getName() + "  ";
        String number =address.getMobile();
        mReceiveInfoTv.setText(text+number);
        mReceiveAddressTv.setText(address.getAddress());
    }

    public void setConfirmEnable(Address checkedAdress) {
        // Enabled only when pay ways have arrived and an address is chosen; if either is null, the
        // button is disabled.
        mConfirmBtn.setEnabled(mPayWays != null && checkedAdress != null);
    }


    public void setInfo(String title, String address) {
        StringBuilder builder = new StringBuilder();
        // TextUtils.isEmpty treats null as empty. ("Home", "X Rd") shows "Home\tX Rd", ("", "X
        // Rd") shows "X Rd", and two empty values clear the text.
        if (!TextUtils.isEmpty(title)) {
            builder.append(title + "\t");
        }
        if (!TextUtils.isEmpty(address)) {
            builder.append(address);
        }
        mAddressTv.setText(builder.toString());
    }

    /**
     * 设置是否使用优惠券的展示值
     */

    public void setIsUseCouponStr(String couponStr) {
        // Skipped when the view is unbound. A null couponStr throws at contains.
        if (mIsUseCouponTv != null) {
            String replaceStr;
            if (couponStr.contains(",")) {
                // Removes every comma: "1,000" shows as "1000".
                replaceStr = couponStr.replace(",", "");
            } else {
                replaceStr = couponStr;
            }
            mIsUseCouponTv.setText(replaceStr);
        }
    }

    public void setOnProtocolClickListener(PayDepositView.ProtocolClickListener onProtocolClickListener) {
        this.onProtocolClickListener = onProtocolClickListener;
    }

    public String getNoteText() {
        // Returns an empty string once unbind has set the field to null.
        return mNoteEt != null ? mNoteEt.getText().toString() : "";
    }
}
