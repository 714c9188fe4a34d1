/*
 * Runs the recharge screen, from loading the charge info to confirming a payment. On creation it
 * requests the charge info, stores it and passes it to the view. A tap on a meal records that
 * meal's id and amount, then opens a dialog of payment ways built from the loaded pay ways.
 * Choosing a way sets payType and calls charge(), which creates an order and sends the returned
 * PayCharge into either the Alipay or the WeChat flow. Both success paths call confirmCharge,
 * which on server success posts a refresh event and opens the success screen. Each step reads
 * fields set by the one before it, so the order matters: mChargeInfo and mPayWays, then mCurMealId
 * and mCurMoney, then payType and mPayCharge.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.utils.LogUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.wallet.CommonSuccessActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.entity.ChargeInfo;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.PayCharge;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.SoftInputUtil;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UmengEventMonitor;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.OnRVItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The router annotation names RechargeModel and RechargeView as the model and view delegates,
 * reached here through mModelDelegate and mViewDelegate.
 */
@MVPRouter(modelDelegate = RechargeModel.class, viewDelegate = RechargeView.class)
public class RechargeActivity extends ActivityPresenterDelegate<RechargeModel, RechargeView> implements View.OnClickListener, PayTypesAdapter.PayTypeClickListener, RechargeView.OnProtocolClickListener, OnRVItemClickListener<PayWay> {

    /**
     * Sentinel for no chosen meal; charge() turns it into a null mealId, so the request then
     * carries no mealId key.
     */
    public static final int INVALID_MEALID = -11;

    /**
     * Null until the first charge info request succeeds, so onItemClick and onProtocolClick return
     * early while it is null.
     */
    private ChargeInfo mChargeInfo;

    /**
     * Asks the model for charge info. On success it stores the info, refreshes the page and keeps
     * the pay ways; on failure it shows the message as a toast.
     */
    public void getChargeInfo() {
        mModelDelegate.reqChargeInfo(this, new OnResultListener<ChargeInfo>() {
            @Override
            public void onResult(ChargeInfo chargeInfo) {
                onChargeInfoLoaded(chargeInfo);
            }

            public void onChargeInfoLoaded(ChargeInfo chargeInfo) {
                mChargeInfo = chargeInfo;
                mViewDelegate.refreshPageDatas(chargeInfo);
                // showDialog builds its payment rows from this list, so these pay ways are what
                // the dialog offers.
                mPayWays = chargeInfo.getPayWays();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The banner is the only view registered in onCreate, and tapping it only records a
        // statistics event.
        switch (v.getId()) {
            case R.id.recharge_banner_iv:
                UmengEventMonitor.rechargeStatistics(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this,
                R.id.recharge_banner_iv);
        mViewDelegate.setOnProtocolClickListener(this);
        // Created empty here and filled by the first showDialog call, which reads its size.
        mPayTypeItems = new ArrayList<>();
        getChargeInfo();
    }

    @Override
    public void onItemClick(int position, View view) {

        // Returns when a meal is tapped before charge info arrives or when the info has no meals;
        // position is then used directly as the index into the meals list.
        if (mChargeInfo == null || mChargeInfo.getMeals() == null || mChargeInfo.getMeals().size() <= 0) {
            return;
        }

        ChargeInfo.ChargeInfoItem item = mChargeInfo.getMeals().get(position);
        // Kept in fields because charge() runs later, from the dialog's item callback, and reads
        // them there.
        mCurMealId = item.getId();
        mCurMoney = item.getMoney();

        showDialog(item);
    }

    @Override
    public void onRecyclerViewItemClick(PayWay payWay, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(PayWay payWay, int position) {

    }

    /**
     * Kept across taps so a tap while the dialog is already showing reuses it rather than showing
     * a second one.
     */
    private ListChoseDialog mListChoseDialog;
    private PayTypesAdapter mListAdapter;
    /**
     * Built once from mPayWays on the first showDialog and reused afterwards, so later changes to
     * mPayWays do not reach the dialog.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;
    public List<PayWay> mPayWays;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map that PayTask.payV2 returns in startAliPay; PayResult reads the
            // result string and the status out of it.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            LogUtils.e("resultInfo:" + resultInfo);
            String resultStatus = payResult.getResultStatus();
            LogUtils.e("resultStatus:" + resultStatus);


            // 判断resultStatus 为9000即代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // The raw result string is forwarded so the model can send it, Base64-encoded, to
                // the server.
                confirmCharge(resultInfo);
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, "支付失败");
            }
        }
    };

    /**
     * Called by PayTypesAdapter when a payment row is tapped; position indexes mPayTypeItems, the
     * list the adapter was given.
     */
    @Override
    public void OnItemClick(int position, View view) {
        mListChoseDialog.dismiss();

        CollectOrderInfo.PayTypeItem payTypeItem = mPayTypeItems.get(position);
        // showDialog stores the enum name() in payType, so valueOf maps it back to the same
        // PayType constant.
        payType = PayType.valueOf(payTypeItem.payType);
        //开始调用支付
        charge();
    }

    /**
     * Builds the adapter over mPayTypeItems and shows the dialog with the chosen amount as its
     * description; for example, money 30.0 gives "￥30.0元".
     */
    public void showDialog(ChargeInfo.ChargeInfoItem item) {

        String title;
        String message;


        title = "选择支付方式";
        message = "￥" + String.valueOf(item.getMoney()) + "元";

        // Rows are built only while the list is empty, so they come from the first pay-ways list
        // seen.
        if (mPayTypeItems.size() <= 0) {
            for (PayWay payWay : mPayWays
                    ) {
                CollectOrderInfo.PayTypeItem payTypeItem = new CollectOrderInfo.PayTypeItem();
                payTypeItem.setIcon(payWay.getIcon());
                payTypeItem.setPayType(payWay.getType().name());
                payTypeItem.setName(payWay.getPayName());
                mPayTypeItems.add(payTypeItem);
            }
        }

        mListAdapter = new PayTypesAdapter();
        mListAdapter.setPayTypes(mPayTypeItems);

        mListAdapter.setOnItemClickListener(this);
        // rebuilt whenever hidden so the message shows the currently chosen amount
        if (mListChoseDialog == null || !mListChoseDialog.isShowing()) {
            mListChoseDialog = new ListChoseDialog.ListChoseDialogBuilder().setTitle(title).setAdapter(mListAdapter).setDescription(message).build();
        }
        // Skips show when the dialog is already visible, so the same fragment tag is not added
        // twice.
        if (!mListChoseDialog.isShowing()) {
            mListChoseDialog.show(getSupportFragmentManager(), "ListChoseDialog");
        }

    }

    /**
     * Starts as ALIPAY; OnItemClick overwrites it before each charge.
     */
    private PayType payType = PayType.ALIPAY;
    private int mCurMealId = INVALID_MEALID;
    /**
     * Amount of the tapped meal, sent as amt in the order request.
     */
    private double mCurMoney;

    /**
     * Creates the order on the server from payType, mCurMoney and the meal id. When the meal id is
     * null, the model drops it and sends only the type and the amount.
     */
    private void charge() {

        String mealId = mCurMealId == INVALID_MEALID ? null : String.valueOf(mCurMealId);

        mModelDelegate.reqCharge(this, payType, mCurMoney, mealId, new OnResultListener<PayCharge>() {
            @Override
            public void onResult(PayCharge result) {
                onChargeCreated(result);
            }

            public void onChargeCreated(PayCharge payCharge) {
                // Stored because startAliPay, installWXPayData and confirmCharge all read
                // mPayCharge after this callback returns.
                mPayCharge = payCharge;
                // For a payType other than these two, the order is created but no payment starts.
                if (payType == PayType.ALIPAY) {
                    startAliPay();
                } else if (payType == PayType.WECHAT) {
                    startWXPay();
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, msg);
            }
        });
    }

    /**
     * Sends mPayCharge and the payment result to the server. On success it posts NeedToRefresh on
     * RxBus for its subscribers, shows a toast and moves to the success screen.
     */
    private void confirmCharge(String resultInfo) {
        mModelDelegate.reqConfirmCharge(this, mPayCharge, resultInfo, new OnResultListener<SuccessNoneBean>() {

            @Override
            public void onResult(SuccessNoneBean result) {
                onChargeConfirmed(result);
            }

            public void onChargeConfirmed(SuccessNoneBean result) {

                RxBus.getInstance().post(new NeedToRefresh());
                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, "充值成功");
                goSuccess();
            }

            @Override
            public void onFailed(String msg) {

                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, msg);
            }
        });
    }

    private WXPayInfo installWXPayData() {
        // For WeChat, orderInfo is JSON and is parsed into WXPayInfo; the Alipay flow passes the
        // same field to payV2 unchanged.
        return new Gson().fromJson(mPayCharge.orderInfo, WXPayInfo.class);
    }

    private void startWXPay() {
        WXPayInfo wxPayInfo = installWXPayData();
        WXPayManager.getInstance().pay(wxPayInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {

                // Moves to the UI thread before confirming and passes the fixed string "0" as the
                // result info.
                RechargeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmCharge("0");
                    }
                });

            }

            @Override
            public void onFailure(int errCode) {
                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, "支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showCommonToastFromBottom(RechargeActivity.this, "支付取消");
            }
        });
    }

    private PayCharge mPayCharge;

    private void startAliPay() {

        // Returns when no order has been created yet.
        if (mPayCharge == null) {
            return;
        }

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
        // its result map back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                //参数：orderInfo的获取必须来自服务端；
                Map<String, String> result = alipay.payV2(mPayCharge.orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void goSuccess() {
        Intent intent = new Intent(RechargeActivity.this, CommonSuccessActivity.class);
        // These extras fill the shared success screen with the recharge title and its success tip.
        intent.putExtra("success_type", 1);
        intent.putExtra("is_success", true);

        intent.putExtra("success_title", "盒币充值");
        intent.putExtra("success_title_tips", "充值成功");

        Go.startActivityAndFinishSelf(RechargeActivity.this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard each time the screen pauses, using the view's root view.
        SoftInputUtil.hideSoftInput(this, mViewDelegate.getRootView());
    }

    @Override
    public void onProtocolClick(View v) {
        // Does nothing until charge info with a non-empty protocol URL has loaded; after that it
        // opens WebActivity with a title and that URL.
        if (mChargeInfo == null || TextUtils.isEmpty(mChargeInfo.getProtocolUrl())) {
            return;
        }

        Intent intent = new Intent(RechargeActivity.this, WebActivity.class);
        intent.putExtra("webTitle", "充值协议");
        intent.putExtra("webUrl", mChargeInfo.protocolUrl);
        Go.startActivity(this, intent);
    }
}
