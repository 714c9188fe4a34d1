/*
 * Supplies the coupon screen's data with one call that sends the coupon-list request through
 * RequestWrapper and hands the Coupons outcome to the caller's listener.
 */
package com.weldatra.moonlargebox.app.coupon;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.Coupons;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class CouponModel implements IModelDelegate {


    /**
     * 请求用户优惠券列表
     */
    public void reqCouponList(AppCompatActivity activity, OnResultListener<Coupons> resultListener) {
        RequestWrapper.reqServer(activity, null, "15000008", "0.1", true, resultListener);


    }


}
