/*
 * Screen listing the user's coupons, used both for plain browsing and for picking a coupon to
 * return to the caller. A "coupon" list extra in the launch intent marks picking mode. A non-empty
 * list is shown at once, while an empty or absent list triggers the server request through
 * CouponModel. That request's result selects the success, empty or error viewport in CouponView.
 * In picking mode a row tap or the not-use button ends the screen with RESULT_OK and extras
 * describing the choice. The mall link posts SwitchToMall on RxBus and closes the screen.
 */
package com.weldatra.moonlargebox.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CouponEntity;
import com.weldatra.moonlargebox.entity.Coupons;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchToMall;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;

@MVPRouter(modelDelegate = CouponModel.class, viewDelegate = CouponView.class)
public class CouponActivity extends RVActivityPresenterDelegate<CouponModel, CouponView, CouponEntity>
        implements View.OnClickListener {

    private ArrayList<CouponEntity> mCoupons;
    private boolean isFromAppointment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both list gestures are turned off, and the loader must be registered before any viewport
        // is shown below.
        RV_CloseLoadingMoreFunction();
        RV_ClosePullRefreshFunction();
        mViewDelegate.registerLoader();

        mCoupons = getIntent().getParcelableArrayListExtra("coupon");
        if (mCoupons != null) {
            // Any present extra, even an empty one, puts the screen in picking mode.
            isFromAppointment = true;
            if (mCoupons.size() > 0) {
                if (mViewDelegate != null) {
                    mViewDelegate.showSuccessViewport();
                }
                RV_ClearAllDataAndAddDataList(mCoupons);
            } else {
                getDatas();
            }
        } else {
            getDatas();
        }

        // Runs after the preloaded success viewport, which hid the not-use row because the view's
        // flag was still false. This call sets the flag and makes the row visible again.
        if (mViewDelegate != null) {
            mViewDelegate.setNotUseCouponShow(isFromAppointment);
        }
        if (mViewDelegate != null) {
            mViewDelegate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // true tells the caller that no coupon was chosen.
                    intent.putExtra("not_use_coupon", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, R.id.activity_coupon_not_use_coupon_rl);
        }

        if (mViewDelegate != null) {
            mViewDelegate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post(new SwitchToMall());
                    CouponActivity.this.finish();
                }
            }, R.id.coupon_to_mall_tv);
        }
    }


    private void getDatas() {
        mModelDelegate.reqCouponList(this, new OnResultListener<Coupons>() {
            @Override
            public void onResult(Coupons coupons) {
                handleCoupons(coupons);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                RV_PullRefreshComplete();
            }

            @Override
            public void onFailed(String error) {
                if (mViewDelegate != null) {
                    // A null message is replaced with a default failure text, and tapping the
                    // error viewport retries the request.
                    if (error == null) error = "加载失败";
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            getDatas();
                        }
                    });
                }
            }

            private void handleCoupons(Coupons coupons) {
                // A null response, null list or empty list all show the empty viewport, whose tap
                // retries.
                if (coupons == null || coupons.getCoupons() == null || coupons.getCoupons().size() <= 0) {
                    if (mViewDelegate != null) {
                        mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                            @Override
                            public void onViewportClick(View view) {
                                getDatas();
                            }
                        });
                    }
                    return;
                }
                if (mViewDelegate != null) {
                    mViewDelegate.showSuccessViewport();
                }
                RV_ClearAllDataAndAddDataList(coupons.getCoupons());
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            // Releases the loader registered in onCreate before the activity is torn down.
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onRecyclerViewItemClick(CouponEntity item, int position) {
        // Outside picking mode taps do nothing. Inside it, the row position and not_use_coupon
        // false are returned to the caller.
        if (isFromAppointment) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("not_use_coupon", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(CouponEntity item, int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {

    }



}
