/*
 * Shows a paged list of package orders, filtered by a state, and handles the actions on each row:
 * paying, confirming receipt, cancelling, buying again, phoning a number and opening the detail
 * screen. PackageOrderModel supplies pages of rows through PagingHandler, whose callbacks add the
 * rows and open or close load-more on PackageOrderView. A paid order goes through getPayWay, a
 * pay-type dialog, getOrderInfo, the Alipay or WeChat SDK and then confirmPayResult; a zero-amount
 * order skips the SDKs. Successful server actions post RxBus events, including NeedRefreshARecord,
 * which this fragment also listens for so it can reload its own list from the start.
 */
package com.weldatra.moonlargebox.app.delivery.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.PackageOrderAdapter;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.delivery.PackageOrderDetailActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.PackageOrderListItem;
import com.weldatra.moonlargebox.entity.PackageOrderProductItem;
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
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.FragmentPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * MVPRouter pairs the fragment with the model and view delegates it reaches as mModelDelegate and
 * mViewDelegate. The fragment itself listens for row actions, for paging toggles and for
 * load-more.
 */
@MVPRouter(modelDelegate = PackageOrderModel.class, viewDelegate = PackageOrderView.class)
public class PackageOrderFragment extends FragmentPresenterDelegate<PackageOrderModel, PackageOrderView>
        implements PackageOrderAdapter.OnItemActionListener, PagingHandler.OnPagingToggleListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Page number of the latest getDatas request. The retry handler on the error viewport steps
     * back from it.
     */
    private int currentPage;

    /**
     * Created only in bindListener. getDatas and the refresh subscriber use it without a null
     * check, so bindListener must run before the first load.
     */
    private PagingHandler mPagingHandler;

    /**
     * Order-state filter read from the fragment arguments and sent with every page request. It
     * stays null when the fragment has no arguments.
     */
    private String state;

    /**
     * Row chosen by nowPay or buyAgain. The pay callbacks read it later and asynchronously, so a
     * new pay tap on another row replaces the order they use.
     */
    private PackageOrderListItem mCurrentpackageOrderListItem;

    /**
     * One dialog slot shared by the free-order, confirm-receipt, cancel and phone dialogs. Each
     * show method dismisses a visible one before it builds the next.
     */
    private MoonBoxAlertLevelDialog mDialog;

    private PayTypesAdapter mListAdapter;

    private ListChoseDialog mListChoseDialog;

    /**
     * Default value. It is replaced when the user picks an entry in the pay-type dialog, and
     * getOrderInfo uses it to pick the SDK.
     */
    private PayType payType = PayType.ALIPAY;
    /**
     * Pay-type rows built from payWays by showDialog and shared with PayTypesAdapter. A click
     * position indexes straight into this list.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;

    private List<PayWay> payWays;

    /**
     * Set when getOrderInfo succeeds. Both SDK paths and confirmPayResult read it.
     */
    private ShoppingOrderInfo mOrderInfo;
    // join point of dialCustomerServiceMobile(String) for the permission aspect
    private static JoinPoint.StaticPart dialCustomerServiceMobileStaticPart;

    static {
        // Must run before any call to dialCustomerServiceMobile, because that method builds its
        // join point from the static part created here.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PackageOrderFragment.java", PackageOrderFragment.class);
        // Describes dialCustomerServiceMobile to AspectJ as a method-execution join point. The
        // modifier string "2" is java.lang.reflect.Modifier.PRIVATE, and the remaining strings
        // give the declaring type, the single String parameter named mobile and the void return.
        dialCustomerServiceMobileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.delivery.fragment.PackageOrderFragment",
                        "java.lang.String", "mobile", "", "void"), 335);
    }


    @Override
    public void OnNowPayClick(int position, View v) {
        // The view argument is ignored; only the row position is passed on.
        nowPay(position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave state null rather than failing.
            state = bundle.getString("package_order_state");
        }
        // The subscription is tied to this fragment and removed in onDestroyView.
        registerRefreshRxBus();
        mViewDelegate.registerLoader();
        mViewDelegate.setOnItemClick(this);
        // The pay lists are created here, so a pay tap can only work after the view exists.
        mPayTypeItems = new ArrayList<>();
        payWays = new ArrayList<>();
        // First load. An empty keyword is used because this screen has no search input.
        getDatas("");
    }

    @Override
    public void OnConfirmReceivedClick(int position, View v) {
        PackageOrderListItem packageOrderListItem = mViewDelegate.getDatas().get(position);
        showConfirmReceivedDialog(packageOrderListItem.getId());
    }

    @Override
    public void OnContactServiceClick(int position, View v) {
        // A fixed number is used, so the row position plays no part.
        showCustomerServiceMobileDialog(FormatUtils.formatMobileNumber("4000000000"));
    }

    @Override
    public void OnContactNetClick(int position, View v) {
        PackageOrderListItem packageOrderListItem = mViewDelegate.getDatas().get(position);
        // Each row carries its own net phone number.
        showCustomerServiceMobileDialog(packageOrderListItem.getNetMobile());
    }

    @Override
    public void onLoadMore() {
        // Requests the next page. PagingHandler decides the page number and whether more load-more
        // calls follow.
        getDatas("");
    }

    /**
     * 确认收货
     */
    private void confirmReceived(String recordId) {
        // The casts to AppCompatActivity assume the host activity is one. A different host would
        // throw ClassCastException.
        mModelDelegate.confirmReceived((AppCompatActivity) getActivity(), recordId, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                ToastUtils.showCommonToastFromBottom(getActivity(), "确认收货成功");
                // NeedRefreshARecord also reaches this fragment's own subscriber, which resets
                // paging and reloads the list. SwitchPackageOrder carries the tab index 3.
                RxBus.getInstance().post(new NeedRefreshARecord());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                RxBus.getInstance().post(new SwitchPackageOrder(3));
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(getActivity(), error);
            }
        });
    }

    @Override
    public void OnBuyAgainClick(int position, View v) {
        buyAgain(position);
    }

    @Override
    public void OnCancelOrderClick(int position, View v) {
        PackageOrderListItem packageOrderListItem = mViewDelegate.getDatas().get(position);
        // Cancel uses the order number, while confirm-receipt and the detail screen use the record
        // id.
        showCancelOrderDialog(packageOrderListItem.getOrderNo());
    }

    @Override
    public void OnItemClick(int position, View v) {
        Intent intent = new Intent(getActivity(), PackageOrderDetailActivity.class);
        PackageOrderListItem packageOrderListItem = mViewDelegate.getDatas().get(position);
        // The detail activity reads the record id from the "record_id" extra.
        intent.putExtra("record_id",packageOrderListItem.getId());
        Go.startActivity(getActivity(),intent);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderNo) {
        // The second argument is sent empty. The callback only refreshes the list and the
        // statistics and does not switch tabs.
        mModelDelegate.cancelOrder((AppCompatActivity) getActivity(), "", orderNo, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                ToastUtils.showCommonToastFromBottom(getActivity(), "取消订单成功");
                RxBus.getInstance().post(new NeedRefreshARecord());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(getActivity(), error);
            }
        });
    }

    /**
     * 再次购买
     */
    private void buyAgain(int position) {
        mCurrentpackageOrderListItem = mViewDelegate.getDatas().get(position);
        // The re-purchase event is posted only when the row has at least one product. Switching to
        // the mall and closing activities happen in either case.
        if (mCurrentpackageOrderListItem.getItems() != null && mCurrentpackageOrderListItem.getItems().size() > 0) {
            BuyProductAgain buyProductAgain = new BuyProductAgain();
            buyProductAgain.setReceivedAddressId(mCurrentpackageOrderListItem.getReceivedAddressId());
            List<BuyProductItem> buyProductItems = new ArrayList<>();
            buyProductAgain.setBuyProductItems(buyProductItems);
            for (PackageOrderProductItem packageOrderProductItem : mCurrentpackageOrderListItem.getItems()) {
                // Only the product id and amount of each line are copied, so the mall rebuilds the
                // order from those pairs and the address id.
                BuyProductItem buyProductItem = new BuyProductItem(packageOrderProductItem.getProductId(), packageOrderProductItem.getAmount());
                buyProductItems.add(buyProductItem);
            }
            // This is posted before SwitchToMall, so subscribers get the items before the tab
            // change.
            RxBus.getInstance().post(buyProductAgain);
        }
        RxBus.getInstance().post(new SwitchToMall());
        // Runs last, after both events have been posted.
        ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class);
    }

    /**
     * 立即支付
     */
    private void nowPay(int pos) {
        mCurrentpackageOrderListItem = mViewDelegate.getDatas().get(pos);
        // BigDecimal.compareTo ignores scale, so amounts of 0 and 0.00 both take the free path.
        // For example, 0.00 compared with 0 gives 0, so showZeroPayDialog runs, while 12.50 gives
        // 1 and the pay types are fetched.
        if (mCurrentpackageOrderListItem.getAmt().compareTo(new BigDecimal(0)) > 0) {
            getPayWay();
        } else {
            showZeroPayDialog();
        }
    }

    /**
     * 显示0元购对话框
     */
    private void showZeroPayDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Choosing the cancel button only closes the dialog, because its listener is null.
        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("该预约订单免费，是否确认预约？")
                .setCancelButton("取消", null)
                .setOkButton("确认", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view) {
                        // Uses mCurrentpackageOrderListItem as nowPay left it.
                        getOrderInfoWithZero();
                    }
                }).build();
        mDialog.show(getChildFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    private void showConfirmReceivedDialog(String recordId) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("是否确认收货？")
                .setCancelButton("取消", null)
                .setOkButton("确认", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view) {
                        // The record id is captured when the dialog is built, so a later list
                        // refresh does not change which order is confirmed.
                        confirmReceived(recordId);
                    }
                }).build();
        mDialog.show(getChildFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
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
                    public void onClick(DialogFragment dialogFragment, View view) {
                        // The order number is captured when the dialog is built.
                        cancelOrder(orderNo);
                    }
                }).build();
        mDialog.show(getChildFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    private void showCustomerServiceMobileDialog(String mobile) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("电话：" + mobile)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view) {
                        // Goes through the permission-checked method, not straight to the dialer.
                        dialCustomerServiceMobile(mobile);
                    }
                }).build();
        mDialog.show(getChildFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    @CheckPermission(finish = false, permissions = {Manifest.permission.CALL_PHONE}, message = R.string.str_permission_manager_name)
    private void dialCustomerServiceMobile(String mobile) {
        try {
            // The join point records this fragment as both this and target, and records the number
            // as the only argument, matching the signature built in initStaticParts.
            JoinPoint joinPoint = Factory.makeJP(dialCustomerServiceMobileStaticPart, this, this, mobile);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // DialCustomerServiceClosure reads the fragment, the number and the join point in this
            // order.
            Object[] state = {this, mobile, joinPoint};
            // The aspect's checkPermission receives a closure linked to the join point. Whether
            // and when the real body runs is decided there.
            aop.checkPermission(new DialCustomerServiceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect throws, checked or not, leaves this method unchanged instead of
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of dialCustomerServiceMobile, reached only through DialCustomerServiceClosure once
     * CALL_PHONE is granted.
     */
    static final void dialCustomerServiceMobile_aroundBody0(PackageOrderFragment fragment, String mobile, JoinPoint joinPoint) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        // Starts the activity through the fragment given as an argument, because the method is
        // static.
        fragment.startActivity(intent);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method never returns normally. Its RuntimeException return type lets callers write
        // "throw sneakyThrow(t)", which satisfies the compiler's flow checks.
        throw (T) thrown;
    }

    @Override
    public void onDestroyView() {
        // The loader and the RxBus subscription are released before super tears the view down.
        mViewDelegate.unRegisterLoader();
        unRegisterRxBus();
        super.onDestroyView();
    }

    /**
     * 注册刷新事务
     */
    private void registerRefreshRxBus() {
        RxBus.getInstance().addSubscription(this,
                RxBus.getInstance().toObservable(NeedRefreshARecord.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<NeedRefreshARecord>() {
                            @Override
                            public void call(NeedRefreshARecord notifyDeliveryRecord) {
                                // Resets paging before clearing and loading, so the reload asks
                                // for the first page again instead of the one after the last page
                                // shown.
                                mPagingHandler.reset();
                                if (mViewDelegate != null) {
                                    // mViewDelegate is checked here while mPagingHandler above is
                                    // not.
                                    mViewDelegate.clearDatas();
                                }
                                getDatas("");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from the event stream only show a toast; the subscription
                                // is not renewed.
                                if(throwable != null) {
                                    ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                                }
                            }
                        }));
    }

    /**
     * 移除重置RxBus
     */
    private void unRegisterRxBus() {
        // Removes every subscription added under this fragment as the key.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    protected void bindListener() {
        mViewDelegate.setOnLoadMoreListener(this);
        // The paging handler is created together with its listener. Its toggles call onPagingOpen
        // and onPagingClose, and its rows arrive in onPagingAddMore.
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
    }

    private void getDatas(final String keyword) {
        // Takes the page number from the paging handler and keeps it for the retry handler below.
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.getDatas(getActivity(), currentPage, keyword, state, new OnResultListener<PagesBean<PackageOrderListItem>>() {
            @Override
            public void onResult(PagesBean<PackageOrderListItem> packageOrderPagesBean) {
                // PagingHandler decides what to do with the page, calling back into
                // onPagingAddMore and the open or close toggle.
                mPagingHandler.handlePaging(packageOrderPagesBean);
            }

            @Override
            public void onFailed(String error) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View v) {
                            // Steps the handler back one page from the failed request before
                            // getDatas asks for a page again, with a floor of 0. For example, a
                            // failed page 3 sets 2, and a failed page 0 would give -1, so 0 is
                            // set.
                            int page = currentPage - 1;
                            if (page >= 0) {
                                mPagingHandler.setCurrentPage(page);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }
                            // The retry reuses the keyword of the failed request.
                            getDatas(keyword);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPagingAddMore(List items) {
        // A page can arrive after the view is gone, and then it is dropped.
        if (mViewDelegate == null) {
            return;
        }
        mViewDelegate.addDatas(items);
        // Checks the full list after the append, so an empty first page shows the empty viewport.
        // A later empty page still shows success because earlier rows remain.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    // Tapping the empty viewport starts over from the first page.
                    mPagingHandler.reset();
                    getDatas("");
                }
            });
        } else {
            mViewDelegate.showSuccessViewport();
        }
    }

    @Override
    public void onPagingOpen() {
        // Called by PagingHandler when more pages remain.
        hasMore(true);
    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }

    /**
     * Does nothing once the view delegate is gone.
     */
    public void hasMore(boolean hasMore) {
        if (mViewDelegate != null) {
            if (hasMore) {
                mViewDelegate.openLoadMore();
            } else {
                mViewDelegate.closeLoadMore();
            }
        }
    }

    /**
     * 获取支付方式
     */
    private void getPayWay() {
        // Location and address are read from SharedPreferences under sp_lon, sp_lat and sp_address
        // and sent as strings with the pay-way request.
        mModelDelegate.getPayWay((AppCompatActivity) getActivity()
                , SpUtils.getString(getActivity(), "sp_lon")
                , SpUtils.getString(getActivity(), "sp_lat"),
                SpUtils.getString(getActivity(), "sp_address"), new OnResultListener<MakeAppointInfo>() {

                    @Override
                    public void onResult(MakeAppointInfo makeAppointInfo) {
                        // A response that arrives after the view is destroyed is ignored, so no
                        // dialog is shown on a dead screen.
                        if (mViewDelegate == null) {
                            return;
                        }
                        // addAll appends to whatever earlier calls collected.
                        payWays.addAll(makeAppointInfo.getPayWays());
                        showDialog();
                    }

                    @Override
                    public void onFailed(String error) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), error);
                    }
                });
    }

    public void showDialog() {
        // %.2f formats the BigDecimal amount with two decimals in the default locale. For example,
        // 12.5 becomes ￥12.50元 in the dialog description.
        String money = "￥" + String.format(java.util.Locale.getDefault(), "%.2f", mCurrentpackageOrderListItem.getAmt()) + "元";
        // Converts payWays into pay-type items only while the list is empty. Later calls reuse the
        // items already built.
        if (mPayTypeItems.size() == 0){
            for (PayWay payway: payWays) {
                CollectOrderInfo.PayTypeItem item = new CollectOrderInfo.PayTypeItem();
                item.setIcon(payway.getIcon());
                // Stores the enum name, which PayType.valueOf reads back on click. A PayWay type
                // name with no matching PayType constant would throw IllegalArgumentException
                // there.
                item.setPayType(payway.getType().name());
                item.setName(payway.getPayName());
                mPayTypeItems.add(item);
            }
        }
        // A new adapter and dialog are built on every call, but they share the same mPayTypeItems
        // list.
        mListAdapter = new PayTypesAdapter();
        mListAdapter.setPayTypes(mPayTypeItems);
        mListAdapter.setOnItemClickListener(new PayTypesAdapter.PayTypeClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                CollectOrderInfo.PayTypeItem item = mPayTypeItems.get(position);
                payType = PayType.valueOf(item.payType);
                // The dialog is dismissed before the request starts, so the user cannot pick twice
                // for one getOrderInfo call.
                mListChoseDialog.dismiss();
                getOrderInfo();
            }
        });
        mListChoseDialog = new  ListChoseDialog.ListChoseDialogBuilder<>()
                .setTitle("选择支付方式")
                .setAdapter(mListAdapter)
                .setDescription(money)
                .build();
        // Shown on the activity's fragment manager, not getChildFragmentManager as the alert
        // dialogs are.
        mListChoseDialog.show(getActivity().getSupportFragmentManager(), "ListChoseDialog");
    }

    /**
     * 获取支付信息
     */
    private void getOrderInfo() {
        mModelDelegate.getOrderInfo((AppCompatActivity) getActivity()
                , mCurrentpackageOrderListItem.getOrderNo()
                , mCurrentpackageOrderListItem.getAmt().toString()
                , payType.name()
                , new OnResultListener<ShoppingOrderInfo>() {

                    @Override
                    public void onResult(ShoppingOrderInfo orderInfo) {
                        // Both the view check and the later SDK calls depend on the fragment still
                        // being attached.
                        if (mViewDelegate == null) {
                            return;
                        }
                        mOrderInfo = orderInfo;
                        // Only ALIPAY and WECHAT start an SDK. Any other type stores mOrderInfo
                        // and stops.
                        if (payType == PayType.ALIPAY) {
                            startAliPay();
                        } else if (payType == PayType.WECHAT) {
                            startWXPay();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), error);
                    }
                });
    }


    /**
     * 获取支付信息(0元购)
     */
    private void getOrderInfoWithZero() {
        // Same order request as getOrderInfo but with an empty pay type instead of a PayType name,
        // and success is reported without any SDK.
        mModelDelegate.getOrderInfo((AppCompatActivity) getActivity()
                , mCurrentpackageOrderListItem.getOrderNo()
                , mCurrentpackageOrderListItem.getAmt().toString()
                , ""
                , new OnResultListener<ShoppingOrderInfo>() {

                    @Override
                    public void onResult(ShoppingOrderInfo orderInfo) {
                        RxBus.getInstance().post(new NeedRefreshARecord());
                        // Moves the list to tab index 1 after the free order succeeds, the same as
                        // the paid path in confirmPayResult.
                        RxBus.getInstance().post(new SwitchPackageOrder(1));
                        ToastUtils.showCommonToastFromBottom(getActivity(), "支付成功");
                    }

                    @Override
                    public void onFailed(String error) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), error);
                    }
                });
    }

    /**
     * 构建微信支付信息
     */
    private WXPayInfo installWXPayInfo() {
        // Parses the JSON string in the order info into the WeChat request. mOrderInfo must
        // already be set, which startWXPay gets from getOrderInfo's callback.
        return new Gson().fromJson(mOrderInfo.getOrderInfo(), WXPayInfo.class);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map from PayTask.payV2 that startAliPay sends.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            // The result string is passed on to the server only on success.
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                confirmPayResult(resultInfo);
            } else {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
            }
        }
    };

    private void confirmPayResult(String resultInfo) {
        // Stops when the model delegate has already gone, for example after the view is torn down.
        if (mModelDelegate == null) {
            return;
        }
        // Sends the stored order info and the SDK result to the server for confirmation. Alipay
        // passes its result string and WeChat passes "0".
        mModelDelegate.getConfirmPayResult((AppCompatActivity) getActivity(), mOrderInfo, resultInfo,
                new OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean successNoneBean) {
                        RxBus.getInstance().post(new NeedRefreshARecord());
                        RxBus.getInstance().post(new SwitchPackageOrder(1));
                        ToastUtils.showCommonToastFromBottom(getActivity(), "支付结果确认成功");
                    }

                    @Override
                    public void onFailed(String error) {
                        // Shows a fixed message; the server's error text is not displayed.
                        ToastUtils.showCommonToastFromBottom(getActivity(), "支付结果确认失败");
                    }
                });
    }

    /**
     * 微信支付实现
     */
    private void startWXPay() {
        WXPayInfo payInfo = installWXPayInfo();
        WXPayManager.getInstance().pay(payInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {
                // The WeChat success callback is hopped onto the UI thread before the server
                // confirmation starts.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends "0" as the result info because WeChat returns no result string
                        // here.
                        confirmPayResult("0");
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                // The failure code is not used; every failure shows the same toast.
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付取消");
            }
        });
    }

    /**
     * 支付宝支付实现
     */
    private void startAliPay() {
        // Without order info there is nothing to pass to the SDK, so nothing starts.
        if (mOrderInfo == null) {
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(mOrderInfo.getOrderInfo(), true);
                // The result map travels back to mHandler, which parses it on its own thread.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // payV2 blocks until the user finishes, so it runs on a new thread to keep the UI thread
        // free.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}
