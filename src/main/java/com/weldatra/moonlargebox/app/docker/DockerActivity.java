/*
 * Shows a statistics screen whose four count rows open detail screens when tapped. On create it
 * wires the clicks, subscribes to the RxBus refresh event, adapts the layout to the cached
 * account's store type and requests the statistics. Each later refresh event requests them again.
 * Results go to DockerView, and failures are shown as a bottom toast. The subscription is keyed by
 * this activity and removed in onDestroy.
 */
package com.weldatra.moonlargebox.app.docker;

import android.os.Bundle;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.DockerClassStatistics;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshDockerClassStatistics;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Pairs this presenter with DockerModel as its model and DockerView as its view.
 */
@MVPRouter(modelDelegate = DockerModel.class, viewDelegate = DockerView.class)
public class DockerActivity extends ActivityPresenterDelegate<DockerModel, DockerView> implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.docker_stock_num_ll, R.id.docker_warehouse_stock_num_ll,
                R.id.docker_to_be_recycled_num_ll, R.id.docker_in_return_num_ll);

        registerRxBus();

        // Account info can be missing from the cache, and then setLayoutForStoreType is not
        // called.
        AccountInfo accountInfo = CacheDataManager.getInstance().getAccountInfo();
        if (accountInfo != null && mViewDelegate != null) {
            mViewDelegate.setLayoutForStoreType(accountInfo.getStoreType());
        }

        getClassStatisticsData();
    }

    @Override
    protected void onDestroy() {
        unRegisterRxBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Class<?> activity;
        switch (v.getId()) {
            case R.id.docker_stock_num_ll:
            // Both stock rows open the same list screen.
            case R.id.docker_warehouse_stock_num_ll:
                activity = DockerListActivity.class;
                break;
            case R.id.docker_to_be_recycled_num_ll: {
                activity = RetrieveExplainActivity.class;
                break;
            }
            case R.id.docker_in_return_num_ll: {
                activity = ReturnGoodsExplainActivity.class;
                break;
            }
            default:
                activity = null;
                break;
        }

        // A tap on any other view id starts nothing.
        if (activity == null) {
            return;
        }
        Go.startActivity(this, activity);
    }

    private void registerRxBus() {
        // The subscription is registered under this activity, so unSubscribe(this) in onDestroy
        // can drop it; events are delivered on the main thread, so the refresh request and any
        // error toast start from there.
        RxBus.getInstance().addSubscription(this,
                RxBus.getInstance().toObservable(NeedRefreshDockerClassStatistics.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<NeedRefreshDockerClassStatistics>() {
                            @Override
                            public void call(NeedRefreshDockerClassStatistics needRefreshDockerClassStatistics) {
                                getClassStatisticsData();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are shown as a toast; a null throwable is ignored.
                                if (throwable != null) {
                                    ToastUtils.showCommonToastFromBottom(DockerActivity.this, throwable.getMessage());
                                }
                            }
                        })
        );
    }

    private void unRegisterRxBus() {
        RxBus.getInstance().unSubscribe(this);
    }


    // 获取货柜分类统计数据
    private void getClassStatisticsData() {
        // Each call sends a new request; a null result, or a view that is already gone, is
        // ignored, and a failure shows the error text as a toast.
        mModelDelegate.reqDockerClassStatistics(this, new OnResultListener<DockerClassStatistics>() {
            @Override
            public void onResult(DockerClassStatistics dockerClassStatistics) {
                handleStatistics(dockerClassStatistics);
            }

            void handleStatistics(DockerClassStatistics dockerClassStatistics) {
                if (dockerClassStatistics != null && mViewDelegate != null) {
                    mViewDelegate.refreshData(dockerClassStatistics);
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(DockerActivity.this, error);
            }
        });
    }
}
