/*
 * Holds the ButterKnife-bound widgets of the appointment detail page and fills them from the
 * SubscribeNetStation the activity passes in. initWidget sets up the navigation bar and lets the
 * map take drag gestures inside the scrolling page. setProductDatas must run before
 * refreshPageDatas, because refreshPageDatas refills that same list. refreshMap sets the aMap
 * field that addMarker relies on. The activity forwards its lifecycle to the MapView through the
 * onMap methods.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.alpha.AlphaTextView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.appointment.adapter.AppointmentProductAdapter;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.entity.SubscribeProduct;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

/**
 * 预约成功
 */
public class MakeBoxAppointmentSuccessView extends ViewDelegate {
    /**
     * Set by refreshMap; addMarker uses it to install the info window adapter.
     */
    private AMap aMap;
    /**
     * The same list object the adapter holds, so it is changed in place rather than replaced.
     */
    public List<SubscribeProduct> mSubscribeProducts;
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.make_box_appointment_success_phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.make_box_appointment_success_address_tv)
    TextView mAddressTv;//地址
    @BindView(R.id.activity_make_box_appointment_success_iv)
    ImageView mSuccessIv;//成功图标
    @BindView(R.id.make_appointment_appointment_success_rv)
    RecyclerView mProductsRv;
    @BindView(R.id.activity_make_box_appointment_state_tv)
    TextView mStateTv;
    private AppointmentProductAdapter mProductAdapter;
    @BindView(R.id.make_appointment_success_container)
    ScrollView mScrollView;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_make_box_appointment_success;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setPageBackgroundColorWhite();
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_collect_express_success);
        mNavigationBar.titleCenterText(R.string.title_make_detail);

        // While a finger is down or moving, the ScrollView is told not to intercept, so the map
        // can be panned. On ACTION_UP the ScrollView gets its scrolling back. Returning false
        // leaves the event for the MapView itself.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);

                }else{
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mProductsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list sits inside the ScrollView, so it does not scroll on its own.
        mProductsRv.setNestedScrollingEnabled(false);
    }

    public void setProductDatas(List<SubscribeProduct> subscribeNetStations) {
        this.mSubscribeProducts = subscribeNetStations;
        mProductAdapter = new AppointmentProductAdapter(getActivity(), mSubscribeProducts);
        mProductsRv.setAdapter(mProductAdapter);
    }

    public void onMapCreate(Bundle state) {
        mMapView.onCreate(state);
    }

    public void onMapDestroy() {
        mMapView.onDestroy();
    }

    public void onMapPause() {
        mMapView.onPause();
    }

    public void onMapResume() {
        mMapView.onResume();
    }

    public void onMapSaveInstanceState(Bundle state) {
        mMapView.onSaveInstanceState(state);
    }

    /**
     * Turns off the zoom buttons, tilt and rotation, centres the camera on the station at zoom 16
     * and then places its marker.
     */
    public void refreshMap(SubscribeNetStation subscribeNetStation) {
        aMap = getAMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                .zoom(16.0F)
                .target(new LatLng(subscribeNetStation.lat, subscribeNetStation.lon)).build());
        aMap.moveCamera(cameraUpdate);
        addMarker(subscribeNetStation);
    }

    /**
     * The marker carries the station name as its object. The info window adapter reads that object
     * back into tv_map_netstation_name, and showInfoWindow opens the window at once.
     */
    public void addMarker(SubscribeNetStation subscribeNetStation) {
        LatLng latLng = new LatLng(subscribeNetStation.lat, subscribeNetStation.lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(subscribeNetStation.name).
                snippet(subscribeNetStation.address);
        //改变默认图标
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(),
                R.drawable.ic_location_green)));
        Marker marker = getAMap().addMarker(markerOptions);
        marker.setObject(subscribeNetStation.name);
        // Because getInfoWindow returns a full view, getInfoContents returns null.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.info_windows, mMapView, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_map_netstation_name);
                tv.setText(String.valueOf(marker.getObject()));
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        marker.showInfoWindow();

    }

    /**
     * Requires setProductDatas to have run first. It clears and refills mSubscribeProducts, which
     * the adapter shares, then notifies the adapter; for example, three items in the response give
     * three rows.
     */
    public void refreshPageDatas(SubscribeNetStation subscribeNetStation) {
        mAddressTv.setText(subscribeNetStation.getAddress());
        mPhoneTv.setText(subscribeNetStation.getMobile());
        mSubscribeProducts.clear();
        mSubscribeProducts.addAll(subscribeNetStation.getItems());
        mProductAdapter.notifyDataSetChanged();
        mStateTv.setText(subscribeNetStation.getState());
    }

    /**
     * The bar's "更多" item, which opens the menu of cancelling and calling the hotline.
     */
    public void addMoreItem(View.OnClickListener onClickListener) {
        AlphaTextView moreItem = new AlphaTextView(getActivity());
        moreItem.setText("更多");
        moreItem.setTextColor(Color.WHITE);
        moreItem.setTextSize(getActivity().getResources().getInteger(R.integer.menu_item_text_textSize));
        moreItem.setOnClickListener(onClickListener);
        // The 15dp right margin is converted to pixels for the current screen.
        mNavigationBar.addItemInRightWithRightMargin(moreItem, DisplayUtils.dp2px(getActivity(), 15));
    }

    public AMap getAMap() {
        return mMapView.getMap();
    }

    public void showSuccessIv() {
        mSuccessIv.setVisibility(View.VISIBLE);
    }

}
