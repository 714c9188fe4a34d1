/*
 * Shows one store's details and its location on an AMap map. refreshData fills the text fields
 * from a StoreInfo and then calls refreshMap, which sets the map's gestures and camera and hands
 * off to addMarker to place a single titled marker with a custom info window. The aMap field is
 * written by refreshMap and read by addMarker, so addMarker relies on refreshMap having run first.
 * The host screen forwards its lifecycle events to the onMap* methods, and each one passes its
 * call straight to the MapView.
 */
package com.weldatra.moonlargebox.app.personal;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.StringUtil;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * 下级信息
 */

public class SubordinateInfoView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.subordinate_info_address_mv)
    MapView mMapView;//地图

    @BindView(R.id.subordinate_info_address_tv)
    TextView mAddressTv;//地址

    @BindView(R.id.subordinate_info_charge_person_phone_tv)
    TextView mChargePersonPhoneTv;//电话

    @BindView(R.id.subordinate_info_charge_person_tv)
    TextView mChargePersonTv;//负责人

    @BindView(R.id.subordinate_info_code_and_company_name_tv)
    TextView mCodeAndCompanyNameTv;//代码和公司名称

    @BindView(R.id.subordinate_info_data_ll)
    LinearLayout mDataLl;//数据层

    @BindView(R.id.subordinate_info_store_name_tv)
    TextView mStoreNameTv;//店铺名称

    /**
     * Written only in refreshMap and then read by addMarker, which depends on that order.
     */
    private AMap aMap;// 高德地图对象

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_subordinate_info;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_subordinate_info);
    }

    /**
     * 刷新数据
     */
    public void refreshData(StoreInfo entity) {
        // A null entity only hides the data layer, so any text from an earlier call stays in the
        // hidden views.
        if (entity != null) {
            mDataLl.setVisibility(View.VISIBLE);
            // 店铺名称 短名称
            mStoreNameTv.setText(StringUtil.isEmpty(entity.getShortName()));
            // 代码
            String code = TextUtils.isEmpty(entity.getCode()) ? "" : entity.getCode() + " ";
            // 公司名称
            String companyName = TextUtils.isEmpty(entity.getCompanyName()) ? "" : "(" + entity.getCompanyName() + ")";
            // For example, code "S01" and company "North" give "S01 (North)", an empty code gives
            // "(North)", and both empty give an empty string.
            mCodeAndCompanyNameTv.setText(code + companyName);
            // 负责人
            mChargePersonTv.setText(StringUtil.isEmpty(entity.getChargePerson()));
            // 电话
            mChargePersonPhoneTv.setText(FormatUtils.formatSpaceMobileNo(entity.getChargePersonPhone()));
            // 地址
            mAddressTv.setText(StringUtil.isEmpty(entity.getAddress()));

            // The address is passed on to become the marker's title and info window text, while
            // lon and lat position both the camera and the marker.
            refreshMap(entity.getAddress(), entity.getLon(), entity.getLat());
        } else {
            mDataLl.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新地图UI
     */
    public void refreshMap(String address, Double lon, Double lat) {
        // The map is fetched again from the MapView on each refresh and cached in the field for
        // addMarker.
        aMap = getAMap();
        UiSettings uiSettings = aMap.getUiSettings();
        // Only the zoom buttons, tilt and rotation are switched off. Scrolling and pinch-zoom keep
        // their default settings.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        //设置新的视图窗口
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(16).target(new LatLng(lat, lon)).build());
        aMap.moveCamera(cu);
        // 添加 Marker 点
        addMarker(address, lon, lat);
    }

    /**
     * 在地图上添加 Marker 点和标题
     */
    public void addMarker(String title, Double lon, Double lat) {
        // Clearing first means repeated refreshes leave only the newest marker on the map.
        aMap.clear();
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getActivity().getResources(),
                R.drawable.ic_location_green)));
        Marker marker = getAMap().addMarker(markerOptions);
        // The title is stored on the marker so that getInfoWindow can read it back from the marker
        // it is given.
        marker.setObject(title);

        // A new adapter replaces the previous one on every call. It builds the whole info window
        // from the info_windows layout.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // mMapView is passed as the parent only for layout parameters. Because
                // attachToRoot is false, the view is returned unattached.
                View infoWindowLayout = LayoutInflater.from(getActivity()).inflate(R.layout.info_windows, mMapView, false);
                TextView title = (TextView) infoWindowLayout.findViewById(R.id.tv_map_netstation_name);
                // Concatenating with an empty string turns the stored object into text, so a null
                // title shows as the text "null".
                title.setText(marker.getObject() + "");
                return infoWindowLayout;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // getInfoWindow already returns a complete layout, so no separate content view is
                // supplied here.
                return null;
            }
        });
        // The info window is opened right away, so the address shows without the user tapping the
        // marker.
        marker.showInfoWindow();
    }

    public void onMapCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Returns the MapView's map on every call. addMarker uses this result, not the cached field,
     * when adding the marker.
     */
    public AMap getAMap() {
        return mMapView.getMap();
    }

    public void onMapResume() {
        mMapView.onResume();
    }

    public void onMapPause() {
        mMapView.onPause();
    }

    public void onMapSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void onMapDestroy() {
        mMapView.onDestroy();
    }
}
