/*
 * Result screen for a refund request. After the base onCreate, it reads the cached account info
 * and passes the name and deposit amount to the view. With no cached account, those rows keep the
 * empty details set when the view initialized.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.os.Bundle;

import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = ApplyRefundResultModel.class, viewDelegate = ApplyRefundResultView.class)
public class ApplyRefundResultActivity extends ActivityPresenterDelegate<ApplyRefundResultModel, ApplyRefundResultView> {

    private void setDatas() {
        AccountInfo accountInfo = CacheDataManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            mViewDelegate.setItems(accountInfo.name, accountInfo.depositAmount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDatas();
    }
}
