/*
 * Launch screen that runs the startup sequence. It checks storage and location permissions, gets a
 * location fix and saves it to shared preferences, then asks the server for version info. From
 * there it shows a maintenance dialog, downloads a forced update, or moves on. Every path out of
 * the location callback ends in checkUpdate, whose result decides between handleUpdate and goNext,
 * and goNext picks the splash, login or main screen from stored flags and the token. Download
 * progress arrives as a local broadcast that is only registered while the activity is resumed.
 */
package com.weldatra.moonlargebox.app.launcher;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.PhoneUtils;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.splash.SplashTimeTaskActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.dialog.PlainTextDialog;
import com.weldatra.moonlargebox.entity.Update;
import com.weldatra.moonlargebox.utils.LocationHelper;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.UmengEventMonitor;
import com.weldatra.moonlargebox.utils.UpdateManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.ArrayList;
import java.util.List;

@MVPRouter(viewDelegate = LauncherView.class, modelDelegate = LauncherModel.class)
public class LauncherActivity extends ActivityPresenterDelegate<LauncherModel, LauncherView> implements AMapLocationListener {
    private LocationHelper mLocationHelper;
    private String mAddress;
    private double mLongitude, mLatitude;

    private String mLicenseUrl;

    private Intent mService;
    private MoonBoxAlertDialog mDialog;

    /**
     * Listens for download progress. The float extra defaults to 0 when it is missing, and at
     * exactly 100 the launcher finishes without starting another screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.weldatra.moonlargebox.update_progress")) {
                if (mViewDelegate != null) {
                    float progress = intent.getFloatExtra("progress", 0);
                    mViewDelegate.updateProgress(progress);
                    if (progress == 100) {
                        finish();
                    }
                }
            }
        }
    };


    /**
     * All three must be granted before locating. onCreate and hasAllPermissions both check this
     * same array.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Permissions still missing at creation, cleared and rebuilt on each onCreate.
     */
    List<String> mPermissionList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionList.clear();

        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        // Both branches lead to getLocation: directly here, or from onRequestPermissionsResult
        // once everything is granted. Request code 1000 must match the check there.
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            getLocation();
        } else {//请求权限方法
            String[] deniedPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(this, deniedPermissions, 1000);
        }
    }

    private void checkUpdate() {
        // On success the license URL is kept for the first-launch splash before the update is
        // handled. On failure the update is skipped and the launch goes straight on, so
        // mLicenseUrl stays null.
        mModelDelegate.reqUpdateVersion(this, new OnResultListener<Update>() {
            @Override
            public void onResult(Update update) {
                mLicenseUrl = update.licenseUrl;
                handleUpdate(update);
            }

            @Override
            public void onFailed(String msg) {
                goNext();
           }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            // Every entry must be granted. An empty result, as when the
            // request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                getLocation();

            } else {//权限拒绝
                // On denial the settings dialog is shown and the activity stays open, so onResume
                // can start locating once the user comes back with the permissions granted.
                handPermissions();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handPermissions() {
        // The dialog is built once and reused. onResume also treats a non-null dialog as a sign
        // that permissions were denied earlier.
        if (mDialog == null) {
            mDialog = new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder()
                    .setTitle("设置权限")
                    .setMessage("月光保箱需要开启权限才能使用,去设置？")
                    .setNegativeButton("取  消", new MoonBoxAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog, View view) {
                            // Cancelling closes the launcher without moving to any other screen.
                            finish();
                        }
                    })
                    .setPositiveButton("设  置", new MoonBoxAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog, View view) {
                            // Opens this app's details page in system settings, where the
                            // permissions can be granted. onResume checks them again on return.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Go.startActivity(LauncherActivity.this, intent);
                        }
                    })
                    .build();
        }
        // Keeps the dialog from being shown twice when permissions are denied more than once.
        if (!mDialog.isShowing()) {
            mDialog.show(getSupportFragmentManager(), "PMoonBoxAlertDialog");
        }
    }


    private void getLocation() {
        // Each call creates a new helper. onResume only calls this while mLocationHelper is still
        // null, so locating is not started twice from there.
        mLocationHelper = new LocationHelper(this, this, true);
        //开始定位
        mLocationHelper.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 定位成功后回调函数
        // A failed fix is not stored, so later screens locate again; the launch goes on.
        if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            checkUpdate();
            return;
        }
        mLatitude = aMapLocation.getLatitude();
        mLongitude = aMapLocation.getLongitude();
        mAddress = aMapLocation.getAddress();
        String province = aMapLocation.getProvince();
        String city = aMapLocation.getCity();
        String cityCode = aMapLocation.getCityCode();
        // Coordinates are stored as text, for example String.valueOf(31.5) gives "31.5". An empty
        // address is replaced by the fallback text before saving.
        if (TextUtils.isEmpty(mAddress)) mAddress = "未知";
        // 保存定位信息
        SpUtils.putString(this, "sp_lat", String.valueOf(mLatitude));
        SpUtils.putString(this, "sp_lon", String.valueOf(mLongitude));
        SpUtils.putString(this, "sp_address", mAddress);
        SpUtils.putString(this, "sp_province", province);
        SpUtils.putString(this, "sp_city", city);
        SpUtils.putString(this, "sp_city_code", cityCode);
        // The update check comes only after the location is saved, so the saved values are in
        // place before any next screen opens.
        checkUpdate();
    }

    //收到更新版本信息回调
    private void handleUpdate(Update update) {
        //维护
        if (update.maintaining) {
            // Maintenance overrides any update. The dialog cannot be cancelled, and its only
            // button finishes the launcher.
            handleMaintain(update);
            return;
        }
        //更新
        int localVersion = PhoneUtils.getLocalVersion(this);
        // Only a higher server version counts. For example, server 12 against local 11 is an
        // update, while 11 or 10 against 11 goes straight on.
        if (update.versionCode > localVersion) {
            if (update.force) {//强更
                forceUpdate(update);
            } else {//假更
                // An optional update is handed to UpdateManager to be offered later, and the
                // launch continues without waiting.
                UpdateManager.getInstance().setNeedCheck(true);
                UpdateManager.getInstance().setUpdate(update);
                goNext();
            }
        } else {
            goNext();
        }
    }

    private void handleMaintain(Update update) {
        PlainTextDialog.PlainTextBuilder builder = new PlainTextDialog.PlainTextBuilder()
                .setTitle(update.maintainTitle)
                .setMessage(update.maintainDesc)
                .setCancelable(false)
                .setPositiveButton("我知道了", new PlainTextDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.build().show(getSupportFragmentManager(), PlainTextDialog.class.getSimpleName());
    }

    private void forceUpdate(Update update) {
        // Shows the progress area. From here the launcher waits for progress broadcasts instead of
        // calling goNext. The returned intent is kept so onDestroy can stop the download service.
        mViewDelegate.showProgress();
        mService = UpdateManager.getInstance().downloadApk(this, update, false);

    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter("com.weldatra.moonlargebox.update_progress");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unRegisterDownloadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private void statistics() {
        UmengEventMonitor.useStatistics(this);
        //统计手机品牌和机型
        UmengEventMonitor.mobilePhoneModelsStatistics(this);
    }

    private void goNext() {
        String token = mModelDelegate.getToken(this);
        Intent intent = new Intent();
        Class<?> cls;
        // A first launch, with the splash flag unset, goes to the splash screen with the license
        // URL. Otherwise the main screen needs all three of the certification flag, the store flag
        // and a non-empty token; if any one is missing, login opens.
        if (!SpUtils.getBoolean(this, "sp_splash")) {
            intent.putExtra("url", mLicenseUrl);
            cls = SplashTimeTaskActivity.class;
        } else {
            boolean certificated = SpUtils.getBoolean(this, "sp_certificated");
            boolean hasStore = SpUtils.getBoolean(this, "sp_has_store");
            if (certificated && hasStore && !TextUtils.isEmpty(token)) {
                cls = MainActivity.class;
            } else {
                cls = LoginActivity.class;
            }
        }
        intent.setClass(this, cls);
        Go.startActivityAndFinishSelf(this, intent);
    }

    /**
     * Back does nothing here, so the startup sequence can only end through its own paths.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    protected void onResume() {
        // The receiver is registered before super.onResume and removed in onPause, so progress is
        // only received while the screen is in front.
        registerDownloadReceiver();
        super.onResume();
        statistics();
        // Retries after returning from settings. A null helper means locating never started, a
        // non-null dialog means permissions were denied earlier, and all of them must now be
        // granted.
        if (mLocationHelper == null && mDialog != null && hasAllPermissions()) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            getLocation();
        }
    }

    private boolean hasAllPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and any running download service so neither keeps running after
        // the activity is gone.
        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
            mLocationHelper.onDestroy();
        }
        if (mService != null) {
            stopService(mService);
        }
        super.onDestroy();
    }


}
