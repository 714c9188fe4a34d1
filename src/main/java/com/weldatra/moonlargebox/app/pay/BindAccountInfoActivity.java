/*
 * Runs the screen that binds, changes or removes the withdrawal account. On creation it loads the
 * bound-account list and shows either the unbound or the bound layout, keeping the first card for
 * unbinding. The bind and change buttons both fetch the supported pay types into a choice dialog.
 * Picking one requests a bind order for a fixed amount, pays it through Alipay or WeChat, and
 * confirms the payment with the server before posting a refresh event and opening the success
 * screen. mBindAccountOrder is set by the bind request and read by both payment paths and by
 * confirmation.
 */
package com.weldatra.moonlargebox.app.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.wallet.CommonSuccessActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.BankCard;
import com.weldatra.moonlargebox.entity.BindAccountOrder;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.entity.SupportBanks;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MVPRouter(modelDelegate = BindAccountInfoModel.class, viewDelegate = BindAccountInfoView.class)
public class BindAccountInfoActivity extends ActivityPresenterDelegate<BindAccountInfoModel, BindAccountInfoView> implements View.OnClickListener, PayTypesAdapter.PayTypeClickListener{

    /**
     * Starts as ALIPAY and is overwritten by each pick in OnItemClick.
     */
    private PayType payType = PayType.ALIPAY;

    private ListChoseDialog mListChoseDialog;
    private PayTypesAdapter mListAdapter;
    /**
     * Filled from the first pay-types response only. While the list is non-empty, later responses
     * are ignored by showDialog.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;
    private BindAccountOrder mBindAccountOrder;

    /**
     * Set from the first card of a non-empty list response. reqUnbindAccount returns early while
     * it is null.
     */
    private BankCard mBankCard;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {

                confirmPayResult(resultInfo);
            } else {
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, "支付失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three buttons report to this activity, and onClick dispatches on the view id.
        mViewDelegate.setOnClickListener(this,
                R.id.bind_account_info_bind_btn,
                R.id.bind_account_info_change_account_btn,
                R.id.bind_account_info_cancel_account_btn);
        mPayTypeItems = new ArrayList<>();
        getBindAccountList();

    }

    private void getBindAccountList() {

        mModelDelegate.reqBindAccountList(this, new OnResultListener<PagesBean<BankCard>>() {

            @Override
            public void onResult(PagesBean<BankCard> cardList) {

                // An empty page selects the unbound layout. Otherwise only the first card is shown
                // and kept, however many come back. The null checks skip view updates if the view
                // delegate is gone by the time the response arrives.
                if (cardList.getItems().size() == 0) {
                    if(mViewDelegate!=null){
                        mViewDelegate.showUnBindViews();
                    }
                }else {
                    if(mViewDelegate!=null){
                        mViewDelegate.showBindedViews(cardList.getItems().get(0));
                    }
                    mBankCard = cardList.getItems().get(0);
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, message);
            }
        });

    }

    private void getPayTypes() {

        // Pay types are requested on every bind or change click, and the dialog opens only from a
        // successful response.
        mModelDelegate.reqPayTypes(this, new OnResultListener<SupportBanks>() {

            @Override
            public void onResult(SupportBanks payTypes) {

                showDialog(payTypes);

            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bind and change fall through to the same flow, so changing an account also goes
            // through pay-type selection and payment.
            case R.id.bind_account_info_bind_btn:
            case R.id.bind_account_info_change_account_btn:
                getPayTypes();
                break;
            case R.id.bind_account_info_cancel_account_btn:
                showUnbindAccountDialog();
                break;
        }
    }

    private void showUnbindAccountDialog() {

        new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder()
                .setTitle("解绑提现账户")
                .setMessage("是否解绑提现账户？")
                .setPositiveButton("解  绑", new MoonBoxAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View button) {
                        // Only the positive button triggers the unbind request.
                        reqUnbindAccount();
                    }
                })
                .setNegativeButton("取  消", null)
                .build()
                .show(getSupportFragmentManager(), MoonBoxAlertDialog.class.getName());

    }

    public void reqUnbindAccount(){

        if(mBankCard == null){
            return;
        }
        mModelDelegate.reqUnbindAccount(this, mBankCard, new OnResultListener<SuccessNoneBean>() {

            @Override
            public void onResult(SuccessNoneBean o) {
                // Reloading the list lets the layout switch to the unbound state. NeedToRefresh
                // tells other subscribers the account changed.
                getBindAccountList();
                RxBus.getInstance().post(new NeedToRefresh());
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, "取消绑定成功");
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, message);
            }
        });
    }

    public void showDialog(SupportBanks banks) {
        // Each bank code becomes the item's payType string. OnItemClick later passes that string
        // to PayType.valueOf, so a code that matches no PayType constant name makes valueOf throw
        // IllegalArgumentException.
        if (mPayTypeItems.size() <= 0) {
            for (SupportBanks.BankItem bank : banks.getItems()) {
                CollectOrderInfo.PayTypeItem payTypeItem = new CollectOrderInfo.PayTypeItem();
                payTypeItem.setIcon(bank.getBankIconUrl());
                payTypeItem.setPayType(bank.getBankCode());
                payTypeItem.setName(bank.getBankName());
                mPayTypeItems.add(payTypeItem);
            }
        }
        mListAdapter = new PayTypesAdapter();
        mListAdapter.setPayTypes(mPayTypeItems);
        mListAdapter.setOnItemClickListener(this);
        // The dialog is built once and reused. The isShowing check below keeps a second response
        // from showing it twice.
        if (mListChoseDialog == null) {
            mListChoseDialog = new ListChoseDialog.ListChoseDialogBuilder<>()
                    .setTitle("选择绑定支付方式")
                    .setAdapter(mListAdapter)
                    .setDescription(getString(R.string.bind_account_info_pay_hint))
                    .build();
        }
        if (!mListChoseDialog.isShowing()) {
            mListChoseDialog.show(getSupportFragmentManager(), "ListChoseDialog");
        }
    }

    @Override
    public void OnItemClick(int position, View view) {
        // For example, an item whose code is "WECHAT" yields PayType.WECHAT, which bindAccount
        // then routes to startWXPay.
        payType = PayType.valueOf(mPayTypeItems.get(position).payType);
        mListChoseDialog.dismiss();

        bindAccount(payType);
    }

    private void bindAccount(final PayType payType) {
        // The amount is always 0.01. The returned order is stored before branching, and a pay type
        // other than ALIPAY or WECHAT stores it but starts no payment.
        mModelDelegate.reqBindAccount(BindAccountInfoActivity.this, payType, 0.01, new OnResultListener<BindAccountOrder>() {
            @Override
            public void onResult(BindAccountOrder bindAccountOrder) {
                mBindAccountOrder = bindAccountOrder;
                if (payType == PayType.ALIPAY) {
                    startAliPay();
                } else if (payType == PayType.WECHAT) {
                    startWXPay();
                }
            }

            @Override
            public void onFailed(String message) {

                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, message);
            }
        });

    }

    private void startAliPay() {

        if(mBindAccountOrder == null){
            return;
        }

        // payV2 blocks until Alipay finishes, so it runs on a new thread and hands the result map
        // to mHandler on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BindAccountInfoActivity.this);
                Map<String,String> result = alipay.payV2(mBindAccountOrder.getOrderInfo(),true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    private void startWXPay() {

        // For WeChat, the order's info string is parsed as JSON into WXPayInfo, while the Alipay
        // path passes the same string to payV2 unchanged.
        WXPayInfo wxPayInfo = installWXPayInfo();

        WXPayManager.getInstance().pay(wxPayInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {
                // runOnUiThread makes confirmation and its toasts run on the main thread whichever
                // thread calls onSuccess. "0" stands in as the result info because this callback
                // carries no result string.
                BindAccountInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmPayResult("0");
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, "支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, "支付取消");
            }
        });

    }

    private WXPayInfo installWXPayInfo() {

        return new Gson().fromJson(mBindAccountOrder.getOrderInfo(), WXPayInfo.class);
    }

    private void confirmPayResult(String resultInfo) {

        // Confirmation is skipped if the model delegate is already gone.
        if(null == mModelDelegate){
            return;
        }
        // The stored order and the result info are sent together, so mBindAccountOrder must have
        // been set by bindAccount first.
        mModelDelegate.reqConfirmPayResult(this, mBindAccountOrder, resultInfo, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean bindAccountOrder) {
                // Order on success: post the refresh event so other screens reload, show the
                // toast, then open the success screen.
                RxBus.getInstance().post(new NeedToRefresh());
                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, "支付成功");
                goSuccess();
            }

            @Override
            public void onFailed(String message) {

                ToastUtils.showCommonToastFromBottom(BindAccountInfoActivity.this, "支付失败");
            }
        });

    }


    public void goSuccess(){

        Intent intent = new Intent(this, CommonSuccessActivity.class);
        // These extras set the type, outcome flag, title and tips that CommonSuccessActivity
        // reads.
        intent.putExtra("success_type", 1);
        intent.putExtra("is_success", true);
        intent.putExtra("success_title_tips", "账户绑定成功");
        intent.putExtra("success_title", "账户绑定");
        Go.startActivityAndFinishSelf(this, intent);
    }

}
