/*
 * Shows one package order's detail, loaded by the "record_id" intent extra, and runs the actions
 * on it: pay, cancel, confirm receipt, buy again, and calling the station or customer service.
 * Each server call goes through PackageOrderDetailModel with an OnResultListener, and each
 * successful change posts RxBus events and reloads the detail into mData, the snapshot most
 * buttons read. Paying splits by amount: a positive amount fetches pay ways, lets the user pick
 * one, requests order info for that type, starts the Alipay or WeChat SDK and then confirms the
 * result with the server; a zero amount needs only one order-info request with an empty pay type.
 * Dialing a number first passes through CheckPermissionAop for CALL_PHONE.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.PackageOrderDetail;
import com.weldatra.moonlargebox.entity.PackageOrderDetailItem;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.entity.RxBusEntity.BuyProductAgain;
import com.weldatra.moonlargebox.entity.RxBusEntity.BuyProductItem;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshARecord;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchPackageOrder;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchToMall;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MVPRouter binds the model and view delegate types, which this class uses as mModelDelegate for
 * requests and mViewDelegate for the layout and item list.
 */
@MVPRouter(modelDelegate = PackageOrderDetailModel.class, viewDelegate = PackageOrderDetailView.class)
public class PackageOrderDetailActivity extends ActivityPresenterDelegate<PackageOrderDetailModel, PackageOrderDetailView> implements View.OnClickListener {
    /**
     * Defaults to ALIPAY until a pay type is picked in showDialog; getOrderInfo reads it both as
     * the request's payType and to choose which SDK to start.
     */
    private PayType payType = PayType.ALIPAY;

    /**
     * Null until the first successful getData result; only a non-null result replaces it, so a
     * failed reload keeps the previous snapshot.
     */
    private PackageOrderDetail mData;
    /**
     * Appended to by each getPayWay result and never cleared.
     */
    private List<PayWay> payWays;
    /**
     * Read once from the intent and reused for every reload after an action.
     */
    private String recordId;
    /**
     * One slot shared by all confirmation dialogs; each show method dismisses the one showing
     * before replacing it.
     */
    private MoonBoxAlertLevelDialog mDialog;
    private PayTypesAdapter mListAdapter;
    private ListChoseDialog mListChoseDialog;
    /**
     * Built from payWays only while empty, so the first list fetched is the one shown on later
     * payments.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;
    /**
     * Response of the last order-info request; supplies the SDK payload and the fields of the
     * confirm-payment request.
     */
    private ShoppingOrderInfo mOrderInfo;
    // join point of dialCustomerServiceMobile(String) for the permission aspect
    private static JoinPoint.StaticPart dialCustomerServiceMobileStaticPart;

    static {
        // Builds the join point description once at class load, before any dial call can read it.
        initStaticParts();
    }

    /**
     * Records dialCustomerServiceMobile(String) as a method-execution join point so the permission
     * aspect can inspect its signature and annotation.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PackageOrderDetailActivity.java", PackageOrderDetailActivity.class);
        dialCustomerServiceMobileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.delivery.PackageOrderDetailActivity",
                        "java.lang.String", "customerServiceMobile", "", "void"), 276);
    }

    /**
     * Dispatches on the six view ids registered in onCreate; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.package_order_detail_now_pay_btn:
                nowPay();
                break;
            case R.id.package_order_detail_contact_service_btn:
                // The fixed number is formatted before display, and the formatted text is what
                // gets dialed.
                showCustomerServiceMobileDialog(FormatUtils.formatMobileNumber("4000000000"));
                break;
            case R.id.package_order_detail_cancel_order_btn:
                // Cancel passes the order number and confirm-received the order id of the last loaded detail.
                showCancelOrderDialog(mData.getOrderNo());
                break;
            case R.id.package_order_detail_confirm_received_btn:
                showConfirmReceivedDialog(mData.getId());
                break;
            case R.id.package_order_detail_buy_again_btn:
                buyAgain();
                break;
            case R.id.package_order_detail_contact_net_btn:
                // A missing station or an empty station mobile shows a toast instead of the call
                // dialog.
                if (mData.getStation() == null || TextUtils.isEmpty(mData.getStation().getMobile())) {
                    ToastUtils.showCommonToastFromBottom(this, "暂无电话");
                } else {
                    showCustomerServiceMobileDialog(mData.getStation().getMobile());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper; it receives the
     * Alipay result map posted from the pay thread in startAliPay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by payV2, set in startAliPay.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Confirmation sends the raw result text to the server before the order is treated
                // as paid.
                confirmPayResult(resultInfo);
            } else {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "支付失败");
            }
        }
    };

    /**
     * Registers this listener for the six action buttons, then reads the record id and starts the
     * first load; the two lists are created before any callback can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.package_order_detail_now_pay_btn
                , R.id.package_order_detail_cancel_order_btn
                , R.id.package_order_detail_contact_net_btn
                , R.id.package_order_detail_contact_service_btn
                , R.id.package_order_detail_confirm_received_btn
                , R.id.package_order_detail_buy_again_btn);

        recordId = getIntent().getStringExtra("record_id");
        mPayTypeItems = new ArrayList<>();
        payWays = new ArrayList<>();
        getData(recordId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the repurchase only when the view holds items: one BuyProductItem per line with the
     * product id as a string, e.g. lines (12, 1) and (7, 3) give ("12", 1) and ("7", 3).
     * SwitchToMall is posted and every activity but MainActivity is finished even when the list is
     * empty.
     */
    private void buyAgain() {
        List<PackageOrderDetailItem> datas = mViewDelegate.getDatas();
        if (datas != null && datas.size() > 0) {
            BuyProductAgain buyProductAgain = new BuyProductAgain();
            buyProductAgain.setReceivedAddressId(mData.getReceivedAddressId());
            List<BuyProductItem> buyProductItems = new ArrayList<>();
            // The list is attached before filling, so items added in the loop are the ones the
            // event carries.
            buyProductAgain.setBuyProductItems(buyProductItems);
            for (PackageOrderDetailItem data : datas) {
                buyProductItems.add(new BuyProductItem(String.valueOf(data.getProductId()), data.getNum()));
            }
            RxBus.getInstance().post(buyProductAgain);
        }
        RxBus.getInstance().post(new SwitchToMall());
        ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class);
    }

    /**
     * On success posts the refresh events plus SwitchPackageOrder(3) and reloads this detail; on
     * failure shows the server message.
     */
    private void confirmReceived(String orderId) {
        mModelDelegate.confirmReceived(this, orderId, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "确认收货成功");
                RxBus.getInstance().post(new NeedRefreshARecord());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                RxBus.getInstance().post(new SwitchPackageOrder(3));
                getData(recordId);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, message);
            }
        });
    }

    /**
     * The order id is captured when the dialog is built and passed to confirmReceived only on the
     * OK button.
     */
    private void showConfirmReceivedDialog(String orderId) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("是否确认收货？")
                .setCancelButton("取消", null)
                .setOkButton("确认", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View btn) {
                        confirmReceived(orderId);
                    }
                })
                .build();

        mDialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * Sends an empty reason; success posts refresh events and reloads the detail, failure shows
     * the server message.
     */
    private void cancelOrder(String orderNo) {
        mModelDelegate.cancelOrder(this, "", orderNo, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "取消订单成功");
                RxBus.getInstance().post(new NeedRefreshARecord());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                getData(recordId);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, message);
            }
        });
    }

    private void showCancelOrderDialog(String orderNo) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("是否确认取消订单？")
                .setCancelButton("取消", null)
                .setOkButton("确认", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View btn) {
                        cancelOrder(orderNo);
                    }
                })
                .build();

        mDialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * Builds a join point with this activity as both this and target and the number as the
     * argument, then lets CheckPermissionAop.checkPermission decide whether the closure, and so
     * the dial body, runs.
     */
    @CheckPermission(finish = false, message = R.string.permission_call_phone_message, permissions = Manifest.permission.CALL_PHONE)
    private void dialCustomerServiceMobile(String customerServiceMobile) {
        try {
            JoinPoint joinPoint = Factory.makeJP(dialCustomerServiceMobileStaticPart, this, this, customerServiceMobile);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // DialCustomerServiceClosure reads the activity, the number and the join point in
            // this order.
            Object[] state = {this, customerServiceMobile, joinPoint};
            // The array order must match what DialCustomerServiceClosure reads back, or the body
            // gets the wrong arguments.
            aop.checkPermission(new DialCustomerServiceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect or closure is rethrown unchanged, checked ones
            // included.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of dialCustomerServiceMobile, reached only through DialCustomerServiceClosure once
     * CALL_PHONE is granted.
     */
    static final void dialCustomerServiceMobile_aroundBody0(PackageOrderDetailActivity activity, String customerServiceMobile, JoinPoint joinPoint) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + customerServiceMobile));
        activity.startActivity(intent);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shows the number in the dialog text and dials the same string when "拨打" is pressed.
     */
    private void showCustomerServiceMobileDialog(String customerServiceMobile) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("电话：" + customerServiceMobile)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View btn) {
                        dialCustomerServiceMobile(customerServiceMobile);
                    }
                })
                .build();

        mDialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * Updates the view before storing mData; a null result or a missing view leaves both
     * unchanged.
     */
    private void getData(String recordId) {
        mModelDelegate.getDatas(this, recordId, new OnResultListener<PackageOrderDetail>() {
            @Override
            public void onResult(PackageOrderDetail packageOrderDetail) {
                if (packageOrderDetail != null && mViewDelegate != null) {
                    mViewDelegate.updateData(packageOrderDetail);
                    mData = packageOrderDetail;
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, message);
            }
        });
    }

    private void getOrderInfo() {
        // Sends the amount as BigDecimal text and the enum name, e.g. 12.50 with ALIPAY gives
        // "12.50" and "ALIPAY"; after storing the response, only ALIPAY and WECHAT start an SDK.
        mModelDelegate.getOrderInfo(this, mData.getOrderNo(), mData.getAmt().toString(), payType.name(), new OnResultListener<ShoppingOrderInfo>() {
            @Override
            public void onResult(ShoppingOrderInfo shoppingOrderInfo) {
                if (mViewDelegate != null) {
                    mOrderInfo = shoppingOrderInfo;
                    if (payType == PayType.ALIPAY) {
                        startAliPay();
                    } else if (payType == PayType.WECHAT) {
                        startWXPay();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, message);
            }
        });
    }

    /**
     * Same request with an empty pay type; success is treated as paid at once, with no SDK step or
     * confirm request.
     */
    private void getOrderInfoWithZero() {
        mModelDelegate.getOrderInfo(this, mData.getOrderNo(), mData.getAmt().toString(), "", new OnResultListener<ShoppingOrderInfo>() {
            @Override
            public void onResult(ShoppingOrderInfo shoppingOrderInfo) {
                RxBus.getInstance().post(new NeedRefreshARecord());
                RxBus.getInstance().post(new SwitchPackageOrder(1));
                getData(recordId);
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "支付成功");
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, message);
            }
        });
    }

    /**
     * Location comes from stored preferences under "sp_lon", "sp_lat" and "sp_address"; the
     * result's pay ways feed the choice dialog.
     */
    private void getPayWay() {
        mModelDelegate.getPayWay(this, SpUtils.getString(this, "sp_lon"), SpUtils.getString(this, "sp_lat")
                , SpUtils.getString(this, "sp_address"), new OnResultListener<MakeAppointInfo>() {
                    @Override
                    public void onResult(MakeAppointInfo makeAppointInfo) {
                        if (mViewDelegate != null) {
                            // Each tap on pay appends again, but showDialog builds items only
                            // while mPayTypeItems is empty.
                            payWays.addAll(makeAppointInfo.getPayWays());
                            showDialog(); //展示payWays用的
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, message);
                    }
                }
        );
    }

    private void nowPay() {
        // compareTo ignores scale, so 0 and 0.00 both take the free path, as does any negative
        // amount; 0.01 fetches pay ways.
        if (mData.getAmt().compareTo(new BigDecimal(0)) > 0) {//实付金额大于0
            getPayWay();
        } else {
            showZeroPayDialog();
        }
    }

    private void showZeroPayDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("该预约订单免费，是否确认预约？")
                .setCancelButton("取消", null)
                .setOkButton("确认", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View btn) {
                        getOrderInfoWithZero();
                    }
                })
                .build();

        mDialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * Parses the order-info string as JSON into the WeChat pay fields.
     */
    private WXPayInfo installWXPayInfo() {
        return new Gson().fromJson(mOrderInfo.getOrderInfo(), WXPayInfo.class);
    }

    private void confirmPayResult(String resultInfo) {
        // Returns when the model delegate is gone, so a late SDK result sends nothing.
        if (mModelDelegate == null) return;
        // Success posts the same events as the free path, reloads the detail and toasts; failure
        // shows a fixed message, not the server's.
        mModelDelegate.getConfirmPayResult(this, mOrderInfo, resultInfo, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                RxBus.getInstance().post(new NeedRefreshARecord());
                RxBus.getInstance().post(new SwitchPackageOrder(1));
                getData(recordId);
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "支付结果确认成功");
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "支付结果确认失败");
            }
        });
    }

    private void startWXPay() {
        // Only success is moved to the UI thread, where it confirms with "0" as the result info.
        WXPayInfo wxPayInfo = installWXPayInfo();
        WXPayManager.getInstance().pay(wxPayInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmPayResult("0");
                    }
                });
            }

            @Override
            public void onFailure(int errCode) {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showCommonToastFromBottom(PackageOrderDetailActivity.this, "支付取消");
            }
        });
    }

    /**
     * 启动支付宝支付
     */
    private void startAliPay() {
        // Without stored order info there is nothing to hand to the SDK.
        if (mOrderInfo == null) return;

        // payV2 blocks until the payment ends, so it runs on a new thread and its result returns
        // through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PackageOrderDetailActivity.this);
                Map<String, String> result = alipay.payV2(mOrderInfo.getOrderInfo(), true);

                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void showDialog() {
        // Formats the amount with two decimals, e.g. 12.5 gives "￥12.50元"; adapter and dialog are
        // rebuilt on each call.
        String payAmtStr = "￥" + String.format(Locale.getDefault(), "%.2f", mData.getAmt()) + "元";
        if (mPayTypeItems.size() == 0) {
            for (PayWay payWay : payWays) {
                CollectOrderInfo.PayTypeItem payTypeItem = new CollectOrderInfo.PayTypeItem();
                payTypeItem.setIcon(payWay.getIcon());
                payTypeItem.setPayType(payWay.getType().name());
                payTypeItem.setName(payWay.getPayName());
                mPayTypeItems.add(payTypeItem);
            }

        }

        mListAdapter = new PayTypesAdapter();
        mListAdapter.setPayTypes(mPayTypeItems);
        mListAdapter.setOnItemClickListener(new PayTypesAdapter.PayTypeClickListener() {
            @Override
            public void OnItemClick(int pos, View view) {
                CollectOrderInfo.PayTypeItem payTypeItem = mPayTypeItems.get(pos);
                // Round-trips because the item stored the enum name of its PayWay type; the list
                // dialog closes before the order-info request starts.
                payType = PayType.valueOf(payTypeItem.payType);
                mListChoseDialog.dismiss();
                getOrderInfo();
            }
        });

        mListChoseDialog = (new ListChoseDialog.ListChoseDialogBuilder<CollectOrderInfo.PayTypeItem>())
                .setTitle("选择支付方式")
                .setAdapter(mListAdapter)
                .setDescription(payAmtStr)
                .build();

        mListChoseDialog.show(getSupportFragmentManager(), "ListChoseDialog");
    }
}
