/*
 * Hosts the package-order screen; the MVPRouter annotation pairs it with PackageOrderModel and
 * PackageOrderView, and that view is reached through mViewDelegate. onCreate wires four tab views
 * to onClick and subscribes to SwitchPackageOrder events on the RxBus, and onDestroy removes that
 * subscription before the base teardown. A tab click reads the view's tag as an integer and uses
 * it both to move the indicator and to switch fragments. A bus event switches fragments by the
 * event's type without touching the indicator.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.os.Bundle;
import android.view.View;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchPackageOrder;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@MVPRouter(modelDelegate = PackageOrderModel.class, viewDelegate = PackageOrderView.class)
public class PackageOrderActivity extends ActivityPresenterDelegate<PackageOrderModel, PackageOrderView> implements View.OnClickListener {

    /**
     * The subscription is stored under this activity so unRegisterRxBus can drop it; events are
     * delivered on the main thread because the handler changes fragments.
     */
    private void registerRefreshRxBus() {
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(SwitchPackageOrder.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onOrderSwitched((SwitchPackageOrder) o);

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }
                }));
    }

    public void onOrderSwitched(SwitchPackageOrder switchPackageOrder) {
        if (mViewDelegate != null) {
            mViewDelegate.switchFragmentByType(switchPackageOrder.getType());
        }
    }

    public void onError(Throwable throwable) {
        if (throwable != null) {
            ToastUtils.showCommonToastFromBottom(this, throwable.getMessage());
        }
    }

    private void unRegisterRxBus() {
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void onClick(View v) {
        // Tags must be decimal integer strings; for example "2" selects index 2, while any other
        // text makes Integer.valueOf throw NumberFormatException. Views without a tag are ignored.
        if (v.getTag() != null) {
            mViewDelegate.updateTabIndicator(Integer.valueOf(v.getTag().toString()));
            mViewDelegate.switchFragment(Integer.valueOf(v.getTag().toString()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewDelegate.setOnClickListener(this, R.id.exchnage_in_goods_unhandled_v, R.id.exchnage_in_goods_undelivered_v, R.id.exchnage_in_goods_unreceived_v, R.id.exchnage_in_goods_all_v);
        registerRefreshRxBus();
    }

    @Override
    protected void onDestroy() {
        unRegisterRxBus();
        super.onDestroy();
    }
}
