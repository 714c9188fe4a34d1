/*
 * Loads one record's details as soon as the screen is created. The record type and date come from
 * the "record_type" and "record_date" intent extras and are sent through RecordDetailsModel. On
 * success, the result is passed to RecordDetailsView.refreshData together with the same type. On
 * failure, the returned message is shown as a toast at the bottom of the screen.
 */
package com.weldatra.moonlargebox.app.record;

import android.os.Bundle;

import com.weldatra.moonlargebox.entity.RecordDetailsInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

/**
 * 记录明细界面
 */
@MVPRouter(viewDelegate = RecordDetailsView.class, modelDelegate = RecordDetailsModel.class)
public class RecordDetailsActivity extends ActivityPresenterDelegate<RecordDetailsModel, RecordDetailsView> {

    /**
     * Kept in a field because the callback also passes the type to the view along with the result.
     */
    private String mType;
    private String mAccDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed to the request unchanged.
        mType = this.getIntent().getStringExtra("record_type");
        mAccDate = this.getIntent().getStringExtra("record_date");
        getStockRecordDetails();
    }

    /**
     * 从服务器获取记录数据
     */
    private void getStockRecordDetails() {
        mModelDelegate.reqInventoryRecordDetails(this, mType, mAccDate, new OnResultListener<RecordDetailsInfo>() {

            // A helper with no override. It skips the refresh when the view delegate or the result
            // is null.
            public void onDetailsLoaded(RecordDetailsInfo info) {
                if (mViewDelegate != null && info != null)
                    mViewDelegate.refreshData(mType, info);
            }

            @Override
            public void onResult(RecordDetailsInfo result) {
                onDetailsLoaded(result);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(RecordDetailsActivity.this, msg);
            }
        });
    }
}
