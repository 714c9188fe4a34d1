/*
 * Shows the current store's information on a screen with a map. Each lifecycle callback is
 * forwarded to the view delegate's map methods, and creation also requests the store info. The
 * result is passed to refreshData. A failure shows a toast.
 */
package com.weldatra.moonlargebox.app.personal;

import android.os.Bundle;

import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = SubordinateInfoModel.class, viewDelegate = SubordinateInfoView.class)
public class SubordinateInfoActivity extends ActivityPresenterDelegate<SubordinateInfoModel, SubordinateInfoView> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map receives the saved bundle and is created before the store request is sent.
        mViewDelegate.onMapCreate(savedInstanceState);
        getCurrentStoreInfo();
    }

    @Override
    protected void onDestroy() {
        // The null checks skip map forwarding when no view delegate is set.
        if (null != mViewDelegate) {
            mViewDelegate.onMapDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mViewDelegate) {
            mViewDelegate.onMapResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mViewDelegate) {
            mViewDelegate.onMapPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the same bundle.
        if (null != mViewDelegate) {
            mViewDelegate.onMapSaveInstanceState(outState);
        }
    }

    private void getCurrentStoreInfo() {
        mModelDelegate.reqCurrentStoreInfo(SubordinateInfoActivity.this, new OnResultListener<StoreInfo>() {
            @Override
            public void onResult(StoreInfo result) {
                // The store info is ignored if the view delegate is gone when the response
                // arrives.
                if (null != mViewDelegate) {
                    mViewDelegate.refreshData(result);
                }
            }

            @Override
            public void onFailed(String failedMessage) {
                // Failure only shows the message; no retry follows.
                ToastUtils.showCommonToastFromBottom(SubordinateInfoActivity.this, failedMessage);
            }

        });
    }

}
