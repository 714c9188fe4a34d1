/*
 * Shows the deposit amount, the pay-way list, the agreement text and the pay button. initWidget
 * sets the title, the clickable agreement span and the list with a new PayWayAdapter;
 * refreshPageDatas later fills the list and amounts and enables the button. Item clicks are handed
 * to the adapter. Protocol taps go through a stored listener that the span callback reads at tap
 * time, so it can be set after initWidget.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.deposit.adapter.PayWayAdapter;
import com.weldatra.moonlargebox.entity.DepositInfo;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.utils.SpanAgrementStyleUtils;
import com.weldatra.mvp.rv.OnRVItemClickListener;
import com.weldatra.mvp.view.ViewDelegate;

public class PayDepositView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.tv_deposit_value)
    TextView mTvDepositValue;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.recylerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_pay_deposit_agreement)
    TextView mTvAgreement;

    /**
     * Null until the activity sets it; agreement taps before then are ignored.
     */
    private ProtocolClickListener onProtocolClickListener;
    /**
     * Created in initWidget; the setters below do nothing while it is null.
     */
    private PayWayAdapter mPayWayAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_pay_deposit;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar);
        mNavigationBar.titleText(R.string.title_pay_deposit);

        initAgreementEffect();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mPayWayAdapter = new PayWayAdapter();
        mRecyclerView.setAdapter(mPayWayAdapter);
    }

    private void initAgreementEffect() {
        Resources resources = getActivity().getResources();
        // Builds the agreement text from prefix and suffix resources; taps on the span are
        // forwarded to whatever protocol listener is current.
        SpanAgrementStyleUtils.setAgreementStyle(mTvAgreement, resources.getString(R.string.pay_deposit_agreement_prefix), resources.getString(R.string.pay_deposit_agreement_suffix), new SpanAgrementStyleUtils.OnSpanClickListener() {
            @Override
            public void onClick(View view) {
                if (onProtocolClickListener != null) {
                    onProtocolClickListener.onProtocolClick(view);
                }
            }
        });
    }

    public void refreshPageDatas(DepositInfo depositInfo) {
        mPayWayAdapter.setPayWays(depositInfo.payWay);
        // Formats with the default locale. For example, depositAmt 99.5 shows "99.50", and the
        // button reads "确认支付99.50元" ("confirm payment of 99.50 yuan").
        mTvDepositValue.setText(String.format("%.2f", depositInfo.depositAmt));
        double orderAmount = depositInfo.depositAmt;
        mBtnPay.setText(String.format("确认支付%.2f元", orderAmount));
        // Enabled once the info is shown; any earlier state comes from the layout.
        mBtnPay.setEnabled(true);
    }

    public void setPayWayItemClick(OnRVItemClickListener<PayWay> listener) {
        if (mPayWayAdapter != null) {
            mPayWayAdapter.setOnItemClickListener(listener);
        }
    }

    public void setOnProtocolClickListener(ProtocolClickListener onProtocolClickListener) {
        this.onProtocolClickListener = onProtocolClickListener;
    }

    public void setItemChecked(int position) {
        if (mPayWayAdapter != null) {
            // The adapter owns the checked state; the activity stores the matching pay type
            // itself.
            mPayWayAdapter.setCheckedPosition(position);
        }
    }

    public interface ProtocolClickListener {
        void onProtocolClick(View view);
    }
}
