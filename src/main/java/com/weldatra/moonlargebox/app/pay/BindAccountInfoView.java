/*
 * initWidget looks up six views in the root view and sets a back-styled title. The caller then
 * picks a state with showUnBindViews or showBindedViews, each of which sets the visibility of both
 * groups.
 */
package com.weldatra.moonlargebox.app.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.BankCard;
import com.weldatra.moonlargebox.utils.StringUtil;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * Withdrawal account view. Until the account list has loaded both groups stay hidden; then either
 * the unbound group (hint and bind button) or the bound group (the account, change and cancel
 * buttons) shows.
 */
public class BindAccountInfoView extends ViewDelegate {

    /**
     * All six fields are null until initWidget runs, so the show methods must come after it.
     */
    private NavigationBar mNavigationBar;
    private View mUnBindLl;
    private View mBindedLl;
    private ImageView mBankIconIv;
    private TextView mBankNameTv;
    private TextView mCardNumTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bind_account_info;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        mNavigationBar = (NavigationBar) getRootView().findViewById(R.id.navigationbar);
        mUnBindLl = getRootView().findViewById(R.id.bind_account_info_unbind_ll);
        mBindedLl = getRootView().findViewById(R.id.bind_account_info_binded_ll);
        mBankIconIv = (ImageView) getRootView().findViewById(R.id.bind_account_info_bank_icon_iv);
        mBankNameTv = (TextView) getRootView().findViewById(R.id.bind_account_info_bank_name_tv);
        mCardNumTv = (TextView) getRootView().findViewById(R.id.bind_account_info_card_num_tv);
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_bind_account_info);
    }

    public void showUnBindViews() {
        // Both groups are set on every call, so any order of calls leaves exactly one group
        // visible.
        mBindedLl.setVisibility(View.GONE);
        mUnBindLl.setVisibility(View.VISIBLE);
    }

    public void showBindedViews(BankCard bankCard) {
        // The icon loads from the card's URL, with ic_bank_default passed for both extra drawable
        // parameters.
        ImageLoaderProxy.loadImageFromUrl(getActivity(), bankCard.getBankIconUrl(), mBankIconIv,
                R.drawable.ic_bank_default, R.drawable.ic_bank_default);
        mBankNameTv.setText(StringUtil.isEmpty(bankCard.getBankName()));
        mCardNumTv.setText(StringUtil.isEmpty(bankCard.getCardNum()));
        // The account views are filled before their group is shown.
        mUnBindLl.setVisibility(View.GONE);
        mBindedLl.setVisibility(View.VISIBLE);
    }
}
