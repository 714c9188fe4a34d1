/*
 * Shows the list of supported banks and returns the one the user picks. The bank list is fetched
 * when the screen is created and again on pull-to-refresh, and each successful reply replaces
 * every row. Tapping a row puts that bank item in a RESULT_OK intent and closes the screen.
 * Load-more is switched off, so refresh is the only way to fetch again.
 */
package com.weldatra.moonlargebox.app.wallet.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldatra.moonlargebox.entity.SupportBanks;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

@MVPRouter(
        modelDelegate = BankListModel.class,
        viewDelegate = BankListView.class
)
public class BankListActivity extends RVActivityPresenterDelegate<BankListModel, BankListView, SupportBanks.BankItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned off before the first fetch, so the list never asks for a second page and the
        // empty onLoadMore is never needed.
        RV_CloseLoadingMoreFunction();
        getBankList();
    }

    @Override
    public void onRecyclerViewItemClick(SupportBanks.BankItem item, int position) {
        Intent intent = new Intent();
        // The picked item goes back under the "support_bank" key; leaving with Back and no tap
        // keeps the Activity default, RESULT_CANCELED.
        intent.putExtra("support_bank", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRecyclerViewItemLongClick(SupportBanks.BankItem item, int position) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        getBankList();
    }

    private void getBankList() {
        mModelDelegate.reqBankList(this, new OnResultListener<SupportBanks>() {
            @Override
            public void onResult(SupportBanks supportBanks) {
                onBankListLoaded(supportBanks);
            }

            @Override
            public void onFailed(String msg) {
                // On failure a toast is shown and the refresh ends; rows from an earlier load stay in place.
                ToastUtils.showCommonToastFromBottom(BankListActivity.this, msg);
                RV_PullRefreshComplete();
            }

            public void onBankListLoaded(SupportBanks supportBanks) {
                // The list is cleared before the new rows are added, so a refresh replaces the old
                // rows instead of appending copies of them.
                RV_ClearAllDataAndAddDataList(supportBanks.items);
                RV_PullRefreshComplete();
            }
        });
    }
}
