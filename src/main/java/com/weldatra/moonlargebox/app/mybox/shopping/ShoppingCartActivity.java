/*
 * Loads the products available near the user's position and passes the chosen items to the
 * appointment screen. onCreate connects the adapter's calculate callback and the settlement
 * button, then calls getLocation. getLocation goes through the permission aspect and, once
 * permitted, either reuses a position cached in preferences or starts the location helper.
 * onLocationChanged caches a successful fix. Both paths end in getProductsList, which fills the
 * list and takes the first returned station as current. onCalculate keeps the latest selection and
 * total, and onClick sends them with the current station to MakeBoxAppointmentActivity.
 */
package com.weldatra.moonlargebox.app.mybox.shopping;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.app.mybox.shopping.adapter.ShoppingAdapter;
import com.weldatra.moonlargebox.app.netstation.NetStationActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ProductCounter;
import com.weldatra.moonlargebox.entity.ShoppingCartResponse;
import com.weldatra.moonlargebox.utils.LocationHelper;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ProgressDialogUtils;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.math.BigDecimal;
import java.util.ArrayList;

@MVPRouter(modelDelegate = ShoppingCartModel.class, viewDelegate = ShoppingCartView.class)
public class ShoppingCartActivity extends ActivityPresenterDelegate<ShoppingCartModel, ShoppingCartView>
        implements View.OnClickListener, AMapLocationListener, ShoppingAdapter.CalculateListener {
    /**
     * Request code for the station picker; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int REQUEST_NETSTATION = 876;
    private MoonBoxProgressDialog mProgressDialog;
    /**
     * Latest selection reported by onCalculate; it stays null until the adapter first reports, and
     * onClick returns early while it is null or empty.
     */
    private ArrayList<ProductCounter> mSelectedProductCounters;
    private BigDecimal mTotalMoney;

    /**
     * Set from the first station of a product response or from the picker's result; it stays null
     * when no response has carried stations.
     */
    private NetStation mCurNetStation;
    private int mRecentlyId;//最近一次所选到的网点id
    private ArrayList<NetStation> mStationList;
    private LocationHelper mLocationHelper;
    private double mLatitude;
    private double mLongitude;
    private String mAddress;
    // join point of getLocation() for the permission aspect
    private static JoinPoint.StaticPart getLocationStaticPart;

    static {
        // Runs once when the class loads, so the static join-point part exists before the first
        // getLocation call.
        initStaticParts();
    }

    /**
     * Builds the static description of getLocation's execution; each call pairs it with this
     * activity in a JoinPoint.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("ShoppingCartActivity.java", ShoppingCartActivity.class);
        getLocationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLocation",
                        "com.weldatra.moonlargebox.app.mybox.shopping.ShoppingCartActivity", "", "", "", "void"), 89);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnCalculateListener(this);
        mViewDelegate.setOnClickListener(this, R.id.btn_settlement_numbers);
        // Created before getLocation, which may show this dialog right away.
        mProgressDialog = ProgressDialogUtils.getProgressDialog(this, "加载中", false);
        // Called last because its body uses mProgressDialog and, through getProductsList, the view
        // delegate.
        getLocation();
    }

    /**
     * Hands the call to CheckPermissionAop inside a GetLocationClosure that carries this activity
     * and the join point. getLocation_aroundBody0 runs only if the aspect lets the closure
     * proceed; the aspect reads the finish flag and message from this annotation.
     */
    @CheckPermission(
            permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
            },
            finish = true,
            message = R.string.permission_location)
    private void getLocation() {
        try {
            JoinPoint joinPoint = Factory.makeJP(getLocationStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // GetLocationClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, joinPoint};
            aop.checkPermission(new GetLocationClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, is rethrown unchanged; the throw
            // statement is only needed for this method to type-check, since sneakyThrow itself
            // always throws.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of getLocation, reached only through GetLocationClosure once the location permissions
     * are granted.
     */
    static final void getLocation_aroundBody0(ShoppingCartActivity activity, JoinPoint joinPoint) {
        // The activity is passed both as context and as listener, so location fixes arrive in
        // onLocationChanged.
        activity.mLocationHelper = new LocationHelper(activity, activity, true);
        // The cached address is loaded first so both branches below have a non-empty address to
        // send.
        activity.mAddress = SpUtils.getString(activity, "sp_address");

        if (TextUtils.isEmpty(activity.mAddress)) {
            activity.mAddress = "未知";
        }

        // use the cached position if there is one, otherwise start locating
        String latitude = SpUtils.getString(activity, "sp_lat");
        String longitude = SpUtils.getString(activity, "sp_lon");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            activity.mLocationHelper.startLocation();
            // The dialog is shown while waiting for a fix; getProductsList skips showing it again
            // because it checks isShowing, and the request's result dismisses it.
            activity.mProgressDialog.show();
        } else {
            // The cached strings were written with String.valueOf(double) in onLocationChanged, so
            // they parse back to the same values.
            activity.mLatitude = Double.valueOf(latitude);
            activity.mLongitude = Double.valueOf(longitude);
            activity.getProductsList(activity.mLatitude, activity.mLongitude, activity.mAddress);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so the throwable passes through unchanged; at the call
        // site T is inferred as RuntimeException, so callers need no throws clause.
        throw (T) thrown;
    }

    @Override
    protected void onDestroy() {
        // The helper is null if the permission aspect never let the located body run.
        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
            mLocationHelper.onDestroy();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void getProductsList(double lat, double lon, String address) {
        // The guard keeps one dialog on screen when the located path has already shown it.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        // The model takes longitude before latitude, and the arguments are passed in that order
        // here.
        mModelDelegate.reqProducts(this, lon, lat, address, new OnResultListener<ShoppingCartResponse<Product>>() {
            @Override
            public void onResult(ShoppingCartResponse<Product> data) {
                onItemsLoaded(data);
            }

            public void onItemsLoaded(ShoppingCartResponse<Product> productResponse) {
                mProgressDialog.dismiss();
                // The dialog is dismissed even if the view is already gone; the list and stations
                // are only updated while the view delegate exists.
                if (mViewDelegate != null) {
                    mViewDelegate.setDatas(productResponse.getItems());
                    mStationList = productResponse.getStations();
                    // When the response carries stations, the first one becomes the current station.
                    if (mStationList != null && !mStationList.isEmpty()) {
                        mCurNetStation = mStationList.get(0);
                        mRecentlyId = mCurNetStation.id;
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                mProgressDialog.dismiss();
                ToastUtils.showCommonToastFromBottom(ShoppingCartActivity.this, message);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_settlement_numbers:
                // Nothing happens until the adapter has reported at least one counter.
                if (mSelectedProductCounters == null || mSelectedProductCounters.size() <= 0) {
                    return;
                }

                // Only counters with a positive number are passed on; for example, counters
                // holding 2, 0 and 1 send a list of two entries.
                ArrayList<ProductCounter> productList = new ArrayList<>();
                for (ProductCounter productCounter : mSelectedProductCounters) {
                    if (productCounter.getNumber() > 0) {
                        productList.add(productCounter);
                    }
                }

                Intent intent = new Intent(this, MakeBoxAppointmentActivity.class);
                intent.putParcelableArrayListExtra("product_list", productList);
                intent.putExtra("net_station", mCurNetStation);
                intent.putExtra("total_money", mTotalMoney);
                Go.startActivity(this, intent);
                break;
        }
    }

    /**
     * The station list goes to the picker, and the picked index comes back through
     * onActivityResult.
     */
    private void selectedNetStation() {
        Intent intent = new Intent(this, NetStationActivity.class);
        intent.putExtra("StationList", mStationList);
        Go.startActivityForResult(this, intent, REQUEST_NETSTATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && REQUEST_NETSTATION == requestCode) {
            // A missing position extra falls back to 0, which selects the first station.
            int position = data.getIntExtra("position", 0);
            NetStation station = mStationList.get(position);
            mCurNetStation = station;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix is not cached, so the next visit locates again. The products still load.
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            // Products are requested with whatever position is held; when nothing was cached this
            // is 0.0, 0.0 with the cached or placeholder address.
            getProductsList(mLatitude, mLongitude, mAddress);
            return;
        }
        mLatitude = aMapLocation.getLatitude();
        mLongitude = aMapLocation.getLongitude();
        mAddress = aMapLocation.getAddress();

        if (TextUtils.isEmpty(mAddress)) {
            mAddress = "未知";
        }

        // The position is stored as strings so the next getLocation can reuse it and skip
        // locating.
        SpUtils.putString(this, "sp_lat", String.valueOf(mLatitude));
        SpUtils.putString(this, "sp_lon", String.valueOf(mLongitude));
        SpUtils.putString(this, "sp_address", mAddress);
        getProductsList(mLatitude, mLongitude, mAddress);
    }

    @Override
    public void onCalculate(ShoppingAdapter.CalculateResult result) {
        mSelectedProductCounters = result.getProductCounters();
        mTotalMoney = result.getTotalMoney();
        if (mViewDelegate != null) {
            // The settlement button is enabled only while the selected total count is above zero.
            mViewDelegate.setSettlementButtonEnable(result.getTotalNumber() > 0);
            mViewDelegate.setCalculateResult(result.getTotalMoney(), result.getTotalNumber());
        }
    }
}
