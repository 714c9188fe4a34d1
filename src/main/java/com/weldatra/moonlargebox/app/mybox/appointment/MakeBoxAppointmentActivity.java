/*
 * Runs the checkout for booking a box pickup. It reads the products, the total and a station from
 * the launching intent, then asks the model, behind a location permission check, for pay ways, a
 * protocol URL and coupons. It then resolves the receiving address and the first station the
 * server returns for it. A chosen coupon comes back through onActivityResult and is priced by
 * reqCalculatePrice, which updates mRealPayAmt and mOrderInfo. Confirming either places a
 * zero-amount order directly or opens a pay-type dialog whose click places the order and starts
 * Alipay or WeChat payment, with outcomes ending in goSuccess or the order detail screen. The
 * async callbacks share the fields, so mCurNetStation and mNewAddress must be set before any order
 * is placed.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.address.AddressListActivity;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.coupon.CouponActivity;
import com.weldatra.moonlargebox.app.delivery.PackageOrderActivity;
import com.weldatra.moonlargebox.app.delivery.PackageOrderDetailActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.CouponEntity;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.NetInfo;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.entity.ProductCounter;
import com.weldatra.moonlargebox.entity.ProductOrderItem;
import com.weldatra.moonlargebox.entity.RxBusEntity.ClearShoppingCart;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshARecord;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UmengEventMonitor;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Desc:预约收件
 */
@MVPRouter(modelDelegate = MakeBoxAppointmentModel.class, viewDelegate = MakeBoxAppointmentView.class)
public class MakeBoxAppointmentActivity extends
        ActivityPresenterDelegate<MakeBoxAppointmentModel, MakeBoxAppointmentView>
        implements View.OnClickListener,PayTypesAdapter.PayTypeClickListener {


    /**
     * Products passed in by the caller; each one becomes one ProductOrderItem whenever a price or
     * order is requested.
     */
    private ArrayList<ProductCounter> mProductCounters;
    /**
     * Starts as the intent's station and is replaced by the first station returned for the chosen
     * address; its id is sent with every price and order request.
     */
    private NetStation mCurNetStation;
    /**
     * Defaults to Alipay so reqCalculatePrice has a pay type before the user picks one;
     * OnItemClick overwrites it.
     */
    private PayType payType = PayType.ALIPAY;

    /**
     * Coupon confirmed by a successful price calculation; null means no coupon, and its id, or an
     * empty string, goes into the order request.
     */
    private CouponEntity mCurrentCouponEntity;
    /**
     * Created lazily by refreshCoupon and refilled only when the server returns coupons;
     * onActivityResult indexes into it with the position the coupon screen returns.
     */
    private ArrayList<CouponEntity> mCoupons;
    /**
     * mTotalMoney is the intent's total and is never reassigned. mRealPayAmt starts equal to it
     * and takes the discounted pay amount after a coupon is priced. For example, a total of 20.00
     * with a coupon priced at 15.00 leaves mRealPayAmt at 15.00; when it is zero, confirming skips
     * payment.
     */
    private BigDecimal mTotalMoney, mRealPayAmt;
    /**
     * Holds the price result after a coupon is priced, then the placed order whose pay string, id
     * and order number the payment and cancel steps read.
     */
    private ShoppingOrderInfo mOrderInfo;

    /**
     * Non-empty only when the caller preselected an address; it decides whether the address is
     * fetched by id or taken from the appointment info contact.
     */
    String mReceivedAddressId;
    /**
     * Receiving address used for the station lookup and for every address field of the order
     * request.
     */
    Address mNewAddress;
    private PayTypesAdapter mListAdapter;
    /**
     * Kept so OnItemClick can dismiss the dialog after a pay type is chosen.
     */
    private ListChoseDialog mListChoseDialog;
    /**
     * Filled from mPayWays the first time the dialog opens and reused afterwards; OnItemClick maps
     * a clicked position back to its pay type name.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;
    /**
     * Set from the appointment info response; showDialog reads it to build mPayTypeItems.
     */
    public List<PayWay> mPayWays;
    // join point of getMakeAppointInfo(double, double, String) for the permission aspect
    private static JoinPoint.StaticPart getMakeAppointInfoStaticPart;

    static {
        // Runs once per class load, so the static part exists before any instance can call
        // getMakeAppointInfo and build a join point from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MakeBoxAppointmentActivity.java", MakeBoxAppointmentActivity.class);
        // Describes getMakeAppointInfo's execution: name, parameter types and names, and void
        // return, as the permission aspect will see it. These strings have to be kept in step with
        // the method's real signature.
        getMakeAppointInfoStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getMakeAppointInfo",
                        "com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity",
                        "double:double:java.lang.String", "lon:lat:address", "", "void"), 138);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The confirm button, the coupon row and the address row all route to onClick.
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this,
                R.id.make_appointment_confrim_btn,
                R.id.make_box_appointment_coupon_root_rl,
                R.id.make_box_appointment_address_root_ll);
        Intent intent = getIntent();
        // The caller is expected to supply these extras; the total seeds mRealPayAmt below, which
        // showDialog later compares with zero.
        mProductCounters = intent.getParcelableArrayListExtra("product_list");
        mTotalMoney = (BigDecimal) intent.getSerializableExtra("total_money");
        mCurNetStation = intent.getParcelableExtra("net_station");
        mReceivedAddressId = intent.getStringExtra("received_address_id");
        mViewDelegate.setProductDatas(mProductCounters, mTotalMoney);
        // With no incoming station, no appointment info is requested, so pay ways, coupons and the
        // address stay unloaded.
        if (mCurNetStation != null) {
            getMakeAppointInfo(mCurNetStation.lon, mCurNetStation.lat, mCurNetStation.address);

        }
        // With no coupon applied, the amount to pay equals the total.
        mRealPayAmt = mTotalMoney;
        // Left empty here; showDialog fills it from mPayWays on first use.
        mPayTypeItems = new ArrayList<>();
    }



    /**
     * Builds a join point carrying lon, lat and address, packs the activity, the arguments and the
     * join point into a state array, and hands a closure over them to CheckPermissionAop, which
     * decides whether the request body runs.
     */
    @CheckPermission(permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE},
            finish = true, message = R.string.need_access_location_tips)
    private void getMakeAppointInfo(double lon, double lat, String address) {
        try {
            // The coordinates are boxed with Conversions so they fit the join point's Object[]
            // argument array.
            JoinPoint joinPoint = Factory.makeJP(getMakeAppointInfoStaticPart, this, this,
                    new Object[]{Conversions.doubleObject(lon), Conversions.doubleObject(lat), address});
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // GetMakeAppointInfoClosure reads the activity, lon, lat, address and the join point
            // in this order.
            Object[] state = {this, Conversions.doubleObject(lon), Conversions.doubleObject(lat), address, joinPoint};
            aop.checkPermission(new GetMakeAppointInfoClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or unchecked, reaches the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of getMakeAppointInfo, reached only through GetMakeAppointInfoClosure once the location
     * permissions are granted.
     */
    static final void getMakeAppointInfo_aroundBody0(final MakeBoxAppointmentActivity activity, double lon, double lat, String address, JoinPoint joinPoint) {

        ((MakeBoxAppointmentModel) activity.mModelDelegate)
                .reqMakeAppointInfo(
                        activity,
                        lon, lat, address,
                        new OnResultListener<MakeAppointInfo>() {
                            @Override
                            public void onResult(MakeAppointInfo makeAppointInfo) {
                                // A null response leaves the page without pay ways, coupons or an
                                // address.
                                if (makeAppointInfo != null) {
                                    // Pay ways, the protocol URL and coupons are applied only
                                    // while the view delegate exists; the address step below runs
                                    // either way.
                                    if(activity.mViewDelegate != null) {
                                        activity.mPayWays = makeAppointInfo.payWays;
                                        activity.mViewDelegate.refreshPageDatas(makeAppointInfo.payWays, makeAppointInfo.protocolUrl);
                                        // refreshCoupon calls size() on this list, so the response
                                        // is expected to carry a list, even an empty one.
                                        activity.refreshCoupon(makeAppointInfo.coupons);
                                    }

                                    // With no preselected address, the response's contact is used
                                    // directly; otherwise the address is fetched by id first. Both
                                    // paths end in accordingToGetNetInfo.
                                    if (TextUtils.isEmpty(activity.mReceivedAddressId)) {
                                        activity.mNewAddress = makeAppointInfo.getContact();
                                        activity.accordingToGetNetInfo();
                                    } else
                                        activity.getAddressInfo();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                ToastUtils.showCommonToastFromBottom(activity, msg);
                            }
                        }
                );
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is rethrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Fetches the preselected address by mReceivedAddressId, stores it and runs the station
     * lookup; a failure only shows the message and leaves mNewAddress unchanged.
     */
    void getAddressInfo() {
        mModelDelegate
                .reqAddressInfo(
                        this,
                        mReceivedAddressId,
                        new OnResultListener<Address>() {
                            @Override
                            public void onResult(Address address) {
                                mNewAddress = address;
                                accordingToGetNetInfo();
                            }

                            @Override
                            public void onFailed(String msg) {
                                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, msg);
                            }
                        }
                );
    }


    public void refreshCoupon(ArrayList<CouponEntity> coupons) {

        if (mCoupons == null) {
            mCoupons = new ArrayList<>();
        }
        // With coupons, the label offers not using one and the list is replaced. With none, the
        // label says none are available and the list keeps its earlier contents, which are empty
        // on the first call.
        if (coupons.size() > 0) {
            mViewDelegate.setIsUseCouponStr("不使用优惠券");
            mCoupons.clear();
            mCoupons.addAll(coupons);
        } else {
            mViewDelegate.setIsUseCouponStr("无可用优惠券");
        }
    }

    /**
     * 根据收件地址获取对应的取件站点
     */
    void accordingToGetNetInfo() {
        // With an address, the page shows it and looks up stations by its coordinates. Without
        // one, placeholder text replaces the address and station. setConfirmEnable receives
        // mNewAddress in both branches, null in the second.
        if (mNewAddress != null) {
            if (mViewDelegate != null) {
                mViewDelegate.updateReceiveInfo(mNewAddress);
                mViewDelegate.setConfirmEnable(mNewAddress);
                // Passed as lat then lon, matching getNetList's parameter order.
                getNetList(mNewAddress.getLat(), mNewAddress.getLon());
            }
        } else {
            if (mViewDelegate != null) {
                mViewDelegate.setReceiveInfoTv("暂无");
                mViewDelegate.setConfirmEnable(mNewAddress);
                mViewDelegate.setInfo("暂无", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_appointment_confrim_btn:
                // mOrderInfo is null here until a coupon has been priced, which switches
                // showDialog to the priced amount.
                showDialog(mOrderInfo);
                break;
            case R.id.make_box_appointment_coupon_root_rl:
                // The coupon screen opens only when coupons exist; its result returns under
                // request code 877.
                if (mCoupons != null && mCoupons.size() > 0) {
                    Intent couponIntent = new Intent(this, CouponActivity.class);
                    couponIntent.putParcelableArrayListExtra("coupon", mCoupons);
                    Go.startActivityForResult(this, couponIntent, 877);
                } else {
                    ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, "无可用优惠券");
                }
                break;
            case R.id.make_box_appointment_address_root_ll:
                toAddressList();
                break;
        }
    }

    private void toAddressList() {
        Intent intent = new Intent(this, AddressListActivity.class);
        // Sends the current address id, or an empty string when there is none; the picked address
        // returns under request code 1001.
        intent.putExtra("contact_id", mNewAddress == null ? "" : mNewAddress.getId());
        Go.startActivityForResult(this, intent, 1001);
    }

    private void getNetList(double lat, double lon) {
        mModelDelegate.reqNetList(
                this,
                lat,
                lon,
                new OnResultListener<NetInfo>() {
                    @Override
                    public void onResult(NetInfo netInfo) {
                        // Only the first returned station is used; an empty or missing list leaves
                        // mCurNetStation as it was, possibly the station from the intent.
                        if (netInfo != null && netInfo.getItems() != null && netInfo.getItems().size() > 0) {
                            mCurNetStation = netInfo.getItems().get(0);
                            if (mViewDelegate != null) {
                                mViewDelegate.setInfo(mCurNetStation.getName(), mCurNetStation.getAddress());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, msg);

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the current coupon and address stay as
        // they are.
        if (resultCode == Activity.RESULT_OK) {
            if (877 == requestCode) {
                int position = data.getIntExtra("position", 0);
                boolean notUse = data.getBooleanExtra("not_use_coupon", false);
                // Opting out resets the coupon, the price result and the pay amount back to the
                // total, and shows a discount of 0.
                if (notUse) {
                    mCurrentCouponEntity = null;
                    mOrderInfo = null;
                    mRealPayAmt = mTotalMoney;
                    if (mViewDelegate != null) {
                        mViewDelegate.setIsUseCouponStr("不使用优惠券");
                        mViewDelegate.setAmountPrice(mRealPayAmt, new BigDecimal(0));
                    }
                } else {
                    // The chosen coupon is stored only after the server prices it with a positive
                    // discount.
                    CouponEntity couponEntity = mCoupons.get(position);
                    reqCalculatePrice(couponEntity);
                }
            } else if (1001 == requestCode) {
                // The address list returns the chosen Address, which then drives a new station
                // lookup.
                mNewAddress = (Address) data.getSerializableExtra("address");
                accordingToGetNetInfo();
            }
        }
    }

    private void reqCalculatePrice(final CouponEntity coupon) {
        // Serialises each product as quantity, product id and total price, and sums the
        // quantities. For example, 2 of one product and 3 of another give num 5 and a two-element
        // JSON array.
        List<ProductOrderItem> orderItemList = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < mProductCounters.size(); i++) {
            ProductCounter productCounter = mProductCounters.get(i);
            ProductOrderItem productOrderItem = new ProductOrderItem();
            int n = productCounter.getNumber();
            num += n;
            productOrderItem.num = n;
            productOrderItem.productId = productCounter.getProduct().id;
            productOrderItem.totalPrice = productCounter.getTotalPrice();
            orderItemList.add(productOrderItem);
        }
        String itemsStr = new Gson().toJson(orderItemList);
        String couponId = "";
        if (coupon != null && coupon.getId() != null) {
            couponId = String.valueOf(coupon.getId());
        }
        // Sends the current payType, which is Alipay unless the user already picked one in the
        // dialog.
        mModelDelegate.reqCalculatePrice(this,
                itemsStr,
                couponId,
                num,
                mTotalMoney,
                payType,
                mCurNetStation.id,
                new OnResultListener<ShoppingOrderInfo>() {
                    @Override
                    public void onResult(ShoppingOrderInfo orderInfo) {
                        if (orderInfo != null && orderInfo.getPayAmt() != null && mViewDelegate != null) {
                            // A discount of zero or less rejects the coupon and keeps the previous
                            // price. For example, a discount of 0.00 gives compareTo 0 and shows
                            // the unavailable toast.
                            if (new BigDecimal(0).compareTo(orderInfo.getDiscountAmt()) >= 0) {
                                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, "优惠券不可用");
                            } else {
                                // Only a positive discount updates the pay amount, the order info
                                // and, when a coupon was given, the coupon label.
                                mRealPayAmt = orderInfo.getPayAmt();
                                mOrderInfo = orderInfo;
                                if (coupon != null) {
                                    mCurrentCouponEntity = coupon;
                                    mViewDelegate.setIsUseCouponStr(coupon.getName());
                                }
                                mViewDelegate.setAmountPrice(orderInfo.getPayAmt(), orderInfo.getDiscountAmt());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, msg);
                    }
                });
    }

    public void showDialog(ShoppingOrderInfo orderInfo) {
        String amountTxt;
        // Shows the raw total when no coupon was priced, otherwise the priced amount to two
        // decimals in the default locale; for example, 15.5 becomes ￥15.50元.
        if (mOrderInfo == null) {
            amountTxt = "￥" + mTotalMoney + "元";
        } else {
            amountTxt = "￥" + String.format(Locale.getDefault(), "%.2f", orderInfo.getPayAmt()) + "元";
        }
        // compareTo is used rather than equals so that 0.00 counts as zero; a free order skips the
        // dialog and goes straight to the zero-amount request.
        if (mRealPayAmt.compareTo(BigDecimal.ZERO)==0){
            getMakeAppointmentOrderInfoZero();
            return;
        }
        if (mPayTypeItems.size() <= 0) {
            for (PayWay payWay : mPayWays) {
                CollectOrderInfo.PayTypeItem payTypeItem = new CollectOrderInfo.PayTypeItem();
                payTypeItem.setIcon(payWay.getIcon());
                // The enum name is stored so OnItemClick can turn it back into a PayType with
                // valueOf.
                payTypeItem.setPayType(payWay.getType().name());
                payTypeItem.setName(payWay.getPayName());
                mPayTypeItems.add(payTypeItem);
            }
        }
        mListAdapter = new PayTypesAdapter();

        mListAdapter.setPayTypes(mPayTypeItems);
        mListAdapter.setOnItemClickListener(this);
        mListChoseDialog = new ListChoseDialog.ListChoseDialogBuilder<>()
                .setTitle("选择支付方式")
                .setAdapter(mListAdapter)
                .setDescription(amountTxt).build();
        mListChoseDialog.show(getSupportFragmentManager(), "ListChoseDialog");

    }

    @Override
    public void OnItemClick(int position, View view) {
        // valueOf needs the stored name to be a PayType constant; the choice then drives the order
        // request and which payment flow starts.
        payType = PayType.valueOf(mPayTypeItems.get(position).payType);
        getMakeAppointmentOrderInfo();
        mListChoseDialog.dismiss();
    }

    private void getMakeAppointmentOrderInfo() {

        // Builds the same item JSON and quantity sum as reqCalculatePrice.
        List<ProductOrderItem> orderItemList = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < mProductCounters.size(); i++) {
            ProductCounter productCounter = mProductCounters.get(i);
            ProductOrderItem productOrderItem = new ProductOrderItem();
            int n = productCounter.getNumber();
            num += n;
            productOrderItem.num = n;
            productOrderItem.productId = productCounter.getProduct().id;
            productOrderItem.totalPrice = productCounter.getTotalPrice();
            orderItemList.add(productOrderItem);
        }
        String itemsStr = new Gson().toJson(orderItemList);
        String couponId = "";
        if (mCurrentCouponEntity != null && mCurrentCouponEntity.getId() != null) {
            couponId = String.valueOf(mCurrentCouponEntity.getId());
        }
        // Needs mCurNetStation and mNewAddress to be set. It sends the current pay amount, the
        // confirmed coupon id, the address fields as strings and the view's note text.
        mModelDelegate.reqMakeAppointOrderInfo(this,
                itemsStr,
                num,
                mRealPayAmt,
                payType,
                mCurNetStation.id,
                couponId,
                mNewAddress.getAddress(),
                String.valueOf(mNewAddress.getLat()),
                String.valueOf(mNewAddress.getLon()),
                mNewAddress.getName(),
                mNewAddress.getMobile(),
                mViewDelegate.getNoteText(),
                mNewAddress.getId(),
                new OnResultListener<ShoppingOrderInfo>() {
                    @Override
                    public void onResult(ShoppingOrderInfo orderInfo) {
                        // The placed order replaces any price result. Its pay string feeds the
                        // chosen payment flow, and other pay types start no payment.
                        mOrderInfo = orderInfo;
                        if (payType == PayType.ALIPAY) {
                            startAliPay();
                        } else if (payType == PayType.WECHAT) {
                            startWXPay();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, msg);
                    }
                });
    }

    /**
     * Same request shape as the paid order but sent through the zero-amount call; on success it
     * goes straight to goSuccess with no payment step.
     */
    private void getMakeAppointmentOrderInfoZero() {

        List<ProductOrderItem> orderItemList = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < mProductCounters.size(); i++) {
            ProductCounter productCounter = mProductCounters.get(i);
            ProductOrderItem productOrderItem = new ProductOrderItem();
            int n = productCounter.getNumber();
            num += n;
            productOrderItem.num = n;
            productOrderItem.productId = productCounter.getProduct().id;
            productOrderItem.totalPrice = productCounter.getTotalPrice();
            orderItemList.add(productOrderItem);
        }
        String itemsStr = new Gson().toJson(orderItemList);
        String couponId = "";
        if (mCurrentCouponEntity != null && mCurrentCouponEntity.getId() != null) {
            couponId = String.valueOf(mCurrentCouponEntity.getId());
        }
        mModelDelegate.reqMakeAppointOrderInfoZero(this,
                itemsStr,
                num,
                mRealPayAmt,
                payType,
                mCurNetStation.id,
                couponId,
                mNewAddress.getAddress(),
                String.valueOf(mNewAddress.getLat()),
                String.valueOf(mNewAddress.getLon()),
                mNewAddress.getName(),
                mNewAddress.getMobile(),
                mViewDelegate.getNoteText(),
                mNewAddress.getId(),
                new OnResultListener<ShoppingOrderInfo>() {
                    @Override
                    public void onResult(ShoppingOrderInfo orderInfo) {
                        mOrderInfo = orderInfo;
                        goSuccess();
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, msg);
                    }
                });
    }

    private void startAliPay() {
        if (mOrderInfo == null) return;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and sends
        // its result map to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MakeBoxAppointmentActivity.this);
                Map<String, String> result = alipay.payV2(mOrderInfo.getOrderInfo(), true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void startWXPay() {
        // The order's pay string is parsed as JSON into WXPayInfo.
        WXPayInfo wxPayInfo = installWXPayInfo();
        WXPayManager.getInstance().pay(wxPayInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {
                // Confirmation is moved onto the UI thread, with "0" sent as the result info.
                MakeBoxAppointmentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmPayResult("0");
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {

                // Failure clears the cart, refreshes statistics and opens the order detail for
                // mOrderInfo, leaving only the main and detail screens on the stack.
                RxBus.getInstance().post(new ClearShoppingCart());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, "支付失败");
                Intent intent = new Intent(MakeBoxAppointmentActivity.this, PackageOrderDetailActivity.class);
                intent.putExtra("record_id", mOrderInfo.getId());
                Go.startActivity(MakeBoxAppointmentActivity.this, intent);

                ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class, PackageOrderDetailActivity.class);

            }


            @Override
            public void onCancel() {
                // Cancellation takes the same path as failure, differing only in the toast text.
                RxBus.getInstance().post(new ClearShoppingCart());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, "支付取消");
                Intent intent = new Intent(MakeBoxAppointmentActivity.this, PackageOrderDetailActivity.class);
                intent.putExtra("record_id", mOrderInfo.getId());
                Go.startActivity(MakeBoxAppointmentActivity.this, intent);

                ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class, PackageOrderDetailActivity.class);

            }
        });
    }

    private WXPayInfo installWXPayInfo() {
        return new Gson().fromJson(mOrderInfo.getOrderInfo(), WXPayInfo.class);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map that startAliPay put on the message.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // Only status "9000" goes on to server confirmation with the result info; any other
            // status is treated as failure and opens the order detail.
            if (TextUtils.equals(resultStatus, "9000")) {
                confirmPayResult(resultInfo);
            } else {
                RxBus.getInstance().post(new ClearShoppingCart());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, "支付失败");
                Intent intent = new Intent(MakeBoxAppointmentActivity.this, PackageOrderDetailActivity.class);
                intent.putExtra("record_id", mOrderInfo.getId());
                Go.startActivity(MakeBoxAppointmentActivity.this, intent);

                ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class, PackageOrderDetailActivity.class);

            }
        }
    };

    private void confirmPayResult(String resultInfo) {
        if (mModelDelegate == null) return;
        // Asks the server to confirm payment of mOrderInfo; success ends in goSuccess, and failure
        // opens the order detail and trims the stack to the main and detail screens.
        mModelDelegate.reqConfirmPayResult(this, mOrderInfo, resultInfo, new
                OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean successNoneBean) {
                        goSuccess();
                    }

                    @Override
                    public void onFailed(String msg) {
                        RxBus.getInstance().post(new NeedToRefreshStatistics());
                        ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentActivity.this, "支付失败");
                        Intent intent = new Intent(MakeBoxAppointmentActivity.this, PackageOrderDetailActivity.class);
                        intent.putExtra("record_id", mOrderInfo.getId());
                        Go.startActivity(MakeBoxAppointmentActivity.this, intent);
                        ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class, PackageOrderDetailActivity.class);

                    }
                });
        // statistics runs as soon as the request is sent, before its result, so the event is
        // recorded whether confirmation succeeds or fails.
        statistics();
    }

    private void goSuccess() {
        // Marks the appointment as made in the cache and posts the cart, record and statistics
        // refresh events before leaving.
        CacheDataManager.getInstance().updateMakeAppointment(true);
        RxBus.getInstance().post(new ClearShoppingCart());
        RxBus.getInstance().post(new NeedToRefresh());
        RxBus.getInstance().post(new NeedRefreshARecord());
        RxBus.getInstance().post(new NeedToRefreshStatistics());

        Intent intent = new Intent(this, PackageOrderActivity.class);
        // Opens the order list with tab state 1, then closes every activity except the main and
        // order list screens.
        intent.putExtra("order_tab_state", 1);
        Go.startActivity(this, intent);
        ActivityStackManager.getInstance().finishAllActivityByWhitelist(MainActivity.class, PackageOrderActivity.class);
    }

    private void statistics() {
        // Falls back to a fixed placeholder name when no account info is cached.
        AccountInfo accountInfo = CacheDataManager.getInstance().getAccountInfo();
        UmengEventMonitor.subscribeGetBoxStatistics(this,
                accountInfo != null ? accountInfo.company : "未统计到快递公司名字");
    }

    private void cancelCollect() {
        // Needs mOrderInfo to be set. Success clears the appointment flag and the order; failure
        // sets the flag to true; both paths post NeedToRefresh.
        mModelDelegate.cancel(
                MakeBoxAppointmentActivity.this,
                "",
                mOrderInfo.getOrderNo(),
                new OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean successNoneBean) {
                        CacheDataManager.getInstance().updateMakeAppointment(false);
                        RxBus.getInstance().post(new NeedToRefresh());
                        mOrderInfo = null;
                    }

                    @Override
                    public void onFailed(String msg) {
                        CacheDataManager.getInstance().updateMakeAppointment(true);
                        RxBus.getInstance().post(new NeedToRefresh());
                    }
                }
        );
    }
}
