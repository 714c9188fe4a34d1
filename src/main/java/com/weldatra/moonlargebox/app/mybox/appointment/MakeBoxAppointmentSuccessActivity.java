/*
 * Shows the detail of one appointment, identified by the "order_id" intent extra, and lets the
 * user navigate to the station, cancel the appointment or call the hotline. onCreate wires the
 * view delegate, asks the model for the station and starts location updates. A successful station
 * request sets destination. Location fixes, or saved coordinates read on a tap, set origin, and
 * both points feed the map-app choice in onTextItemClick. The "更多" item opens a popup with two
 * entries. One fetches cancel reasons, shows them in a list dialog and sends the chosen reason.
 * The other shows a confirmation dialog and then a permission-checked dial. Each server call goes
 * through the model with an OnResultListener that toasts any failure message.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.popup.MoreMenuPopupWindow;
import com.weldatra.moonlargebox.app.collect.adapter.CancelCollectAdapter;
import com.weldatra.moonlargebox.dialog.BottomSheetTextItemDialog;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.AppointmentEnum;
import com.weldatra.moonlargebox.entity.CancelCollect;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.entity.SubscribeProduct;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.LocationHelper;
import com.weldatra.moonlargebox.utils.MapUtil;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约详情页面-包含弹出框
 * 1.预约成功
 * <p>
 * 用到PopupWindow 显示预约取消页面
 */
@MVPRouter(modelDelegate = MakeBoxAppointmentSuccessModel.class, viewDelegate = MakeBoxAppointmentSuccessView.class)
public class MakeBoxAppointmentSuccessActivity extends ActivityPresenterDelegate<MakeBoxAppointmentSuccessModel, MakeBoxAppointmentSuccessView> implements View.OnClickListener, MoreMenuPopupWindow.ChildViewListener, BottomSheetTextItemDialog.OnTextItemClickListener {
    /**
     * Built on the first tap of "更多" and reused for every later tap.
     */
    private MoreMenuPopupWindow mPopupWindow;
    private String mOrderId;
    /**
     * Station returned by the detail request. It stays null until that request succeeds and is
     * passed to the cancel-success page.
     */
    private SubscribeNetStation mSubscribeNetStation;
    private ListChoseDialog mAlertDialog;
    /**
     * Row models for the cancel dialog; a row's index equals its adapter position, so a row tap
     * can read the chosen text by position.
     */
    private List<CancelCollect> mCancelCollects;
    private CancelCollectAdapter mCancelCollectAdapter;
    /**
     * Reason text sent with the cancel request. It is preset to the first reason when the dialog
     * is built and replaced on each row tap; while it is empty or null, cancelCollect sends
     * nothing.
     */
    private String mReasonStr;
    private MapUtil mapUtil;
    /**
     * Start point for navigation, set by location fixes or, on a tap, from saved coordinates; it
     * can stay null.
     */
    private LatLng origin;
    /**
     * Station position, set only by a successful detail request; a map tap while it is null shows
     * an error instead of the map chooser.
     */
    private LatLng destination;
    private LocationHelper locationHelper;
    // join point of dialHotLine() for the permission aspect
    private static JoinPoint.StaticPart dialHotLineStaticPart;

    static {
        // Must run before any dialHotLine call, because dialHotLine builds its join point from
        // dialHotLineStaticPart.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MakeBoxAppointmentSuccessActivity.java", MakeBoxAppointmentSuccessActivity.class);
        // Describes dialHotLine as a method-execution join point, so the permission aspect
        // receives its signature.
        dialHotLineStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialHotLine",
                        "com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentSuccessActivity", "", "", "", "void"), 196);
    }

    private void cancelCollect() {
        // Guard for an empty reason, for example when the reason list came back empty: a toast is
        // shown and no request is sent.
        if (TextUtils.isEmpty(mReasonStr)) {
            ToastUtils.showCommonToastFromBottom(this, "请选择取消预约原因");
            return;
        }
        // On success this page is replaced by CancelAppointmentSuccessActivity, which receives the
        // loaded station. On failure the server message is toasted and the user stays here.
        mModelDelegate.cancel(this, mReasonStr, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentSuccessActivity.this, "取消预约成功");

                Intent intent = new Intent(MakeBoxAppointmentSuccessActivity.this, CancelAppointmentSuccessActivity.class);
                intent.putExtra("subscribe_netstation", mSubscribeNetStation);
                Go.startActivityAndFinishSelf(MakeBoxAppointmentSuccessActivity.this, intent);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentSuccessActivity.this, msg);
            }
        });
    }

    /**
     * Left empty, so the system back key does nothing on this page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_box_appointment_success_info_container_ll:
                //跳转到地图
                if (origin == null) {
                    String userLat = SpUtils.getString(this, "sp_lat");
                    String userLon = SpUtils.getString(this, "sp_lon");
                    if (!TextUtils.isEmpty(userLat) && !TextUtils.isEmpty(userLon)) {
                        origin = new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLon));
                    }
                }
                // destination comes only from a successful detail request; without it there is
                // nothing to navigate to.
                if (destination == null) {
                    ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentSuccessActivity.this, "请求数据异常，,请退出界面重试");
                    return;
                }

                showMapDialog();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before getMakeAppointmentResult, which sends it as "orderId".
        mOrderId = getIntent().getStringExtra("order_id");
        // The MapView gets onCreate with the saved state before the map is used; the lifecycle
        // overrides below forward the matching calls.
        mViewDelegate.onMapCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.make_box_appointment_success_info_container_ll);
        mViewDelegate.addMoreItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownPop(v);
            }
        });
        // Gives the view a list and an adapter up front. refreshPageDatas later clears and refills
        // that same list, so this has to run before the request returns.
        mViewDelegate.setProductDatas(new ArrayList<SubscribeProduct>());
        getMakeAppointmentResult();
        mapUtil = new MapUtil();

        // Each good fix overwrites origin, so navigation starts from the latest known position.
        locationHelper = new LocationHelper(this, new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) origin = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }, true);
        // Fixes keep arriving until onDestroy stops them.
        locationHelper.startLocation();
    }


    @Override
    protected void onDestroy() {
        // Updates are stopped before the helper is released, and the map is destroyed before the
        // activity itself.
        locationHelper.stopLocation();
        locationHelper.onDestroy();
        mViewDelegate.onMapDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewDelegate.onMapPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewDelegate.onMapResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mViewDelegate.onMapSaveInstanceState(outState);
    }

    /**
     * Runs nothing itself: it wraps this call in a join point and a closure and hands them to
     * CheckPermissionAop, which decides whether the closure proceeds to dialHotLine_aroundBody0.
     */
    @CheckPermission(finish = false, permissions = {Manifest.permission.CALL_PHONE}, message = R.string.permission_contact_customer_service)
    private void dialHotLine() {
        try {
            JoinPoint joinPoint = Factory.makeJP(dialHotLineStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // DialHotLineClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, joinPoint};
            aop.checkPermission(new DialHotLineClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the dial is rethrown as is, not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of dialHotLine, reached only through DialHotLineClosure once CALL_PHONE is granted.
     */
    static final void dialHotLine_aroundBody0(MakeBoxAppointmentSuccessActivity activity, JoinPoint joinPoint) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still presses call
        // there.
        activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000")));
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reasons are fetched again each time the menu entry is tapped, and each success builds a new
     * dialog from them.
     */
    private void getCancelReason() {
        mModelDelegate.getCancelReason(this, new OnResultListener<CancelReason>() {
            @Override
            public void onResult(CancelReason result) {
                initDialog(result.contents);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentSuccessActivity.this, msg);
            }
        });
    }

    /**
     * Example: reasons "A", "B", "C" give rows A (checked), B and C, with mReasonStr set to "A".
     * Tapping position 2 calls selectItem(2) and sets mReasonStr to "C". With an empty list, no
     * row is checked and mReasonStr keeps its earlier value.
     */
    private void initDialog(List<CancelReason.Item> contents) {
        mCancelCollects = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            // The first row is preselected, so confirming without a tap still sends a reason.
            if (i == 0) {
                mCancelCollects.add(new CancelCollect(contents.get(0).content, true));
                mReasonStr = contents.get(0).content;
            } else {
                mCancelCollects.add(new CancelCollect(contents.get(i).content, false));
            }
        }
        mCancelCollectAdapter = new CancelCollectAdapter();
        mCancelCollectAdapter.setCollects(mCancelCollects);
        mCancelCollectAdapter.setOnItemClickListener(new CancelCollectAdapter.CancelCollectClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                mCancelCollectAdapter.selectItem(position);
                mReasonStr = mCancelCollects.get(position).getContent();
            }
        });

        mAlertDialog = new ListChoseDialog.ListChoseDialogBuilder<>()
                .setTitle("取消预约")
                .setAdapter(mCancelCollectAdapter)
                .setPositiveButton("确认取消", new ListChoseDialog.ListChoseDialogButtonListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View button) {
                        // cancelCollect checks the reason and then sends the request.
                        cancelCollect();
                    }
                })
                .build();

        mAlertDialog.show(getSupportFragmentManager(), ListChoseDialog.class.getName());
    }

    private void showDialHotLineDialog() {
        // The number is formatted for display only; the dial happens only after the "拨打" button,
        // through dialHotLine.
        String tel = FormatUtils.formatMobileNumber("4000000000");
        final MoonBoxAlertLevelDialog dialog = new MoonBoxAlertLevelDialog.Builder()
                .setContent("客服热线：" + tel)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View button) {
                        dialHotLine();
                    }
                })
                .build();

        dialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    //    显示菜单布局
    private void showDownPop(View view) {
        // Does nothing while the popup is already showing, so repeated taps don't show it twice.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            if (mPopupWindow == null) {
                // setChildViewListener(this) makes the builder pass the inflated layout to
                // getChildView, where both menu entries get their click handlers.
                mPopupWindow = new MoreMenuPopupWindow.Builder(this)
                        .setContentView(R.layout.popupwindow_box_more)
                        .setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.AnimDown)
                        .setChildViewListener(this)
                        .setFocusable(true)
                        .build();
            }
            mPopupWindow.showAsDropDown(view);
        }
    }

    private void showMapDialog() {
        List<String> dataSource = new ArrayList<>();
        // Row order matters: onTextItemClick maps position 0 to Baidu and position 1 to the AMap
        // app.
        dataSource.add("百度地图");
        dataSource.add("高德地图");
        BottomSheetTextItemDialog dialog = BottomSheetTextItemDialog.newInstance(dataSource, this);
        dialog.show(getSupportFragmentManager(), BottomSheetTextItemDialog.class.getSimpleName());
    }
    @Override
    public void getChildView(View view, int layoutResId) {
        // Each entry dismisses the popup first and then starts its own flow: fetching cancel
        // reasons, or the hotline dialog.
        view.findViewById(R.id.popupwindow_box_more_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消取件
                mPopupWindow.dismiss();
                getCancelReason();
            }
        });

        view.findViewById(R.id.popupwindow_box_more_contact_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                showDialHotLineDialog();
            }
        });
    }

    /**
     * 请求数据
     */
    public void getMakeAppointmentResult() {
        mModelDelegate.reqMakeAppointmentResult(this, mOrderId, new OnResultListener<SubscribeNetStation>() {
            @Override
            public void onResult(SubscribeNetStation result) {
                mSubscribeNetStation = result;
                // destination is set before the view check, so a map tap works even when the view
                // delegate is gone.
                destination = new LatLng(mSubscribeNetStation.lat, mSubscribeNetStation.lon);
                if (mViewDelegate != null) {
                    mViewDelegate.refreshPageDatas(result);
                    mViewDelegate.refreshMap(result);
                    // The success icon appears only when the state string equals the name of
                    // CLIENT_PAID or FINISHED; any other state leaves it hidden.
                    if (result.getState().equals(AppointmentEnum.CLIENT_PAID.name())
                            || result.getState().equals(AppointmentEnum.FINISHED.name())) {
                        mViewDelegate.showSuccessIv();
                    }

                }

            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(MakeBoxAppointmentSuccessActivity.this, msg);
            }
        });
    }

    /**
     * Position 0 launches Baidu with origin and destination. Position 1 launches the AMap app with
     * destination only. A false return from either shows the matching not-installed message. Any
     * other position keeps appAvailable true, so nothing is shown.
     */
    @Override
    public void onTextItemClick(DialogFragment dialog, String data, int position) {
        dialog.dismiss();
        String msg = "";
        boolean appAvailable = true;
        switch (position) {
            case 0:
                appAvailable = mapUtil.naviBaiduMap(this, origin, destination);
                msg = "未安装百度地图，请安装后重试";
                break;
            case 1:
                appAvailable = mapUtil.naviGaoDeMap(this, destination);
                msg = "未安装高德地图，请安装后重试";
                break;
            default:
                break;
        }
        if (!appAvailable) {
            ToastUtils.showCommonToastFromBottom(this, msg);
        }
    }
}
