/*
 * Holds the shopping cart screen's widgets: the navigation bar, a product list backed by
 * ShoppingAdapter, the settlement button and the total money and count labels. The activity
 * forwards the product list and the calculate listener to the adapter and pushes totals back
 * through setSettlementButtonEnable and setCalculateResult.
 */
package com.weldatra.moonlargebox.app.mybox.shopping;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.shopping.adapter.ShoppingAdapter;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.view.ViewDelegate;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

@RVItemLayout(itemLayout = R.layout.adapter_item_shopping_cart)
public class ShoppingCartView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.xrecyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_settlement_numbers)
    AlphaButton mBtnSettlementNumbers;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;

    private ShoppingAdapter mAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_shopping_cart);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is only created here, so setOnCalculateListener and setDatas depend on
        // initWidget having run first.
        mAdapter = new ShoppingAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setOnCalculateListener(ShoppingAdapter.CalculateListener listener) {
        mAdapter.setOnCalculateListener(listener);
    }

    public void setDatas(List<Product> datas) {
        mAdapter.setDatas(datas);
    }

    public void setSettlementButtonEnable(boolean enable) {
        mBtnSettlementNumbers.setEnabled(enable);
    }

    public void setCalculateResult(BigDecimal money, int number) {
        // Money is formatted with two decimals in the default locale; for example, 12.5 is shown
        // as 12.50, though the decimal separator follows the locale.
        mTvTotalMoney.setText(getActivity().getString(R.string.shopping_cart_settlement_money, String.format(Locale.getDefault(), "%.2f", money)));
        mTvTotalNumber.setText(getActivity().getString(R.string.shopping_cart_settlement_numbers, number));
    }
}
