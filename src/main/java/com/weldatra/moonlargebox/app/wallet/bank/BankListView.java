/*
 * Draws the bank picker screen: a navigation bar with a back button titled from title_bank_list,
 * and one row per bank item showing its icon and name. Rows are separated by dividers in the page
 * background colour.
 */
package com.weldatra.moonlargebox.app.wallet.bank;

import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.SupportBanks;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;
import com.weldatra.mvp.rv.decoration.RecyclerViewLinearDivider;

@RVItemLayout(itemLayout = R.layout.adapter_item_bank_list)
public class BankListView extends RVViewDelegate<SupportBanks.BankItem> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_bank_list);
        // The divider is 1 dp converted to pixels by DisplayUtils.dp2px, and hasEndDivider(true)
        // also draws one below the last row.
        mXRecyclerView.addItemDecoration(new RecyclerViewLinearDivider.Builder(getActivity())
                .dividerColor(R.color.pageBackgroundColor)
                .dividerSize(DisplayUtils.dp2px(getActivity(), 1))
                .hasEndDivider(true).build());
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, SupportBanks.BankItem supportBank, int position) {
        TextView tvBankName = holder.getViewById(R.id.tv_bank_name);
        ImageView ivBankIcon = holder.getViewById(R.id.iv_bank_icon);
        // ic_bank_default is given in both trailing slots, so whichever fallback the loader uses,
        // a row shows the same default bank icon.
        ImageLoaderProxy.loadImageFromUrl(getActivity(), supportBank.bankIconUrl,
                ivBankIcon, R.drawable.ic_bank_default, R.drawable.ic_bank_default);
        tvBankName.setText(supportBank.bankName);
    }

    /**
     * Both scroll hooks are left empty, so icons keep loading during fast scrolling.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }
}
