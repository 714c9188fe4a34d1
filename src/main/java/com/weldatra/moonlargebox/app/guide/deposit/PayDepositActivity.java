/*
 * The payment steps must run in order. onCreate builds the thread pool and requests deposit info,
 * the pay button asks the server for an order, payRunnable starts payment on a pool thread, and
 * the outcome is confirmed with the server. Two fields are shared: payType, changed by pay-way
 * clicks, and payDeposit, set when an order arrives and read by the runnable, the WeChat path and
 * the confirm request. Alipay results come back to the main thread through mHandler, while WeChat
 * reports through a callback. A confirmed payment opens the appointment screen.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.entity.DepositInfo;
import com.weldatra.moonlargebox.entity.PayDeposit;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.OnRVItemClickListener;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Deposit payment screen. It loads deposit info, asks the server for a pay order, runs Alipay on a
 * pool thread or hands the order to WeChat, then confirms the result with the server.
 */
@MVPRouter(modelDelegate = PayDepositModel.class, viewDelegate = PayDepositView.class)
public class PayDepositActivity extends ActivityPresenterDelegate<PayDepositModel, PayDepositView> implements View.OnClickListener, OnRVItemClickListener<PayWay> {
    /**
     * Alipay is used unless a pay-way row is tapped; onRecyclerViewItemClick replaces it with that
     * row's type.
     */
    private PayType payType = PayType.ALIPAY;
    /**
     * Built in onCreate; payDeposit() depends on it being set before any order arrives.
     */
    private ExecutorService executorService;
    /**
     * Latest order from the server; each pay press replaces it.
     */
    private PayDeposit payDeposit;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only payRunnable sends to this handler, and it always puts the payV2 result map in
            // obj.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // resultInfo is passed unchanged to the confirm request on success.
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                confirmChargeDeposit(resultInfo);

            } else {
                // Any other status only shows a failure toast ("deposit payment failed"), and
                // nothing is sent to the server.
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, "押金支付失败");
            }
        }
    };

    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // Returns early if no order has arrived yet; onPayOrderCreated sets the field before
            // it submits this runnable.
            if (payDeposit == null) {
                return;
            }
            if (payType == PayType.ALIPAY) {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayDepositActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payDeposit.orderInfo, true);

                // The result goes through the handler so that parsing, toasts and confirmation
                // happen on the main thread.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            } else if (payType == PayType.WECHAT) {
                // The toasts and the confirm request of the WeChat callbacks need the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startWXPay();
                    }
                });
            }
        }
    };

    /**
     * WeChat's order arrives as JSON in orderInfo. It returns no result string, so "0" is confirmed
     * as resultInfo, as a recharge does.
     */
    private void startWXPay() {
        // Unlike the Alipay path, orderInfo must parse as WXPayInfo JSON here.
        WXPayInfo wxPayInfo = new Gson().fromJson(payDeposit.orderInfo, WXPayInfo.class);
        WXPayManager.getInstance().pay(wxPayInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {
                // Confirmation is posted to the main thread, the same as on the Alipay path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmChargeDeposit("0");
                    }
                });
            }

            @Override
            public void onFailure(int errCode) {
                // Failure and cancel show the same toast, and errCode is not shown.
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, "押金支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, "押金支付失败");
            }
        });
    }

    private void confirmChargeDeposit(String resultInfo) {
        // Confirms the current payDeposit with the given resultInfo; a failure toasts the server's
        // message.
        mModelDelegate.reqConfirmChargeDeposit(this, payDeposit, resultInfo, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, msg);
            }

            // Called only from onResult. It toasts success, then uses
            // Go.startActivityAndFinishSelf to open MakeBoxAppointmentActivity.
            public void onConfirmSucceeded(SuccessNoneBean result) {
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, "缴纳押金成功");
                Go.startActivityAndFinishSelf(PayDepositActivity.this, MakeBoxAppointmentActivity.class);
            }

            @Override
            public void onResult(SuccessNoneBean data) {
                onConfirmSucceeded(data);
            }
        });
    }

    private void getDepositInfo() {
        // Deposit info supplies the amount, the pay-way list and the protocol link.
        mModelDelegate.reqDepositInfo(this, new OnResultListener<DepositInfo>() {
            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, msg);
            }

            public void onDepositInfoLoaded(DepositInfo depositInfo) {
                // Skips the update when there is no view delegate.
                if (mViewDelegate != null) {
                    mViewDelegate.refreshPageDatas(depositInfo);
                    // The protocol listener is set only once info loads, so agreement taps before
                    // then do nothing. The URL comes from this response.
                    mViewDelegate.setOnProtocolClickListener(new PayDepositView.ProtocolClickListener() {
                        @Override
                        public void onProtocolClick(View view) {
                            Intent intent = new Intent(PayDepositActivity.this, WebActivity.class);
                            intent.putExtra("webTitle", "押金协议");
                            intent.putExtra("webUrl", depositInfo.protocolUrl);
                            Go.startActivity(PayDepositActivity.this, intent);
                        }
                    });
                }
            }

            @Override
            public void onResult(DepositInfo data) {
                onDepositInfoLoaded(data);
            }
        });
    }

    private void payDeposit() {
        // Each press requests a new order for the selected payType; the listener stores it and
        // starts payment.
        mModelDelegate.reqChargeDeposit(this, payType, "0.01", new OnResultListener<PayDeposit>() {
            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(PayDepositActivity.this, msg);
            }

            public void onPayOrderCreated(PayDeposit data) {
                payDeposit = data;
                // Hands the blocking payment work to the pool, keeping the main thread free.
                executorService.execute(payRunnable);
            }

            @Override
            public void onResult(PayDeposit data) {
                onPayOrderCreated(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btn_pay is the only id registered for this listener in onCreate.
        if (v.getId() == R.id.btn_pay) {
            payDeposit();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mViewDelegate.setOnClickListener(this, R.id.btn_pay);
        // The view ignores this call when its adapter is null, so it relies on initWidget having
        // already created the adapter during super.onCreate.
        mViewDelegate.setPayWayItemClick(this);

        //创建线程池
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("moon-pool-%d").build();
        // Five core threads with no keep-alive for extras. Threads beyond five, up to 200, are
        // added only after 1024 tasks are queued. Past that, AbortPolicy makes execute throw
        // RejectedExecutionException.
        executorService = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());

        // Requested last, so the click listeners are already in place when the reply fills the
        // view.
        getDepositInfo();
    }

    @Override
    public void onRecyclerViewItemClick(PayWay data, int position) {
        // Marks the row checked, then stores its type, which the next pay press uses.
        mViewDelegate.setItemChecked(position);
        payType = data.type;
    }

    @Override
    public void onRecyclerViewItemLongClick(PayWay data, int position) {

    }
}
