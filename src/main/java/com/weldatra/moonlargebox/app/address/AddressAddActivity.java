/*
 * Lets the user choose a delivery location and save it as a new or changed address record. The
 * position can come from the cached or live device location, a tapped map point that is reverse
 * geocoded, a picked keyword-search suggestion, or forward geocoding of the typed text. Each
 * source writes the shared fields mLat, mLon, mLocationAddress and the city fields, and the finish
 * button sends those values through AddressAddModel. Several boolean flags tell the address text
 * watcher whether a change came from the user typing or from code filling the field, so that only
 * typing starts a POI search. Map SDK results come back through the listener callbacks this class
 * implements.
 */
package com.weldatra.moonlargebox.app.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.LocationAddressInfo;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.utils.KeyboardUtils;
import com.weldatra.moonlargebox.utils.LocationHelper;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.OnRVItemClickListener;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

@MVPRouter(viewDelegate = AddressAddView.class, modelDelegate = AddressAddModel.class)
public class AddressAddActivity extends ActivityPresenterDelegate<AddressAddModel, AddressAddView> implements View.OnClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    /**
     * Record being edited, read from the "address" extra. It is null when adding, and then the
     * modify request sends an empty id.
     */
    private Address mAddress;
    private LocationHelper mLocationHelper;
    private double mLon;
    private double mLat;
    private String mProvince;
    private String mCity;
    private String mLocationAddress;
    /**
     * "address_add" or "address_modify" selects the request the finish button sends; any other
     * value makes that button do nothing.
     */
    private String mType;
    private GeocodeSearch mGeocodeSearch;
    /**
     * City restriction for forward geocoding in getLatlon; updated by location, reverse geocoding
     * and the city picker.
     */
    private String mCityCode;
    /**
     * isClickItem, isMapClick and isModifyFirst are raised just before code writes into the
     * address field, so the text watcher treats that write as not typed; afterTextChanged lowers
     * them again.
     */
    private boolean isClickItem;
    private boolean isMapClick;
    private boolean isModifyFirst;
    /**
     * isUseItem and isUseMapClick stay true until the user types, telling search() that mLat and
     * mLon are already resolved and the text needs no geocoding.
     */
    private boolean isUseItem;
    private boolean isUseMapClick;
    /**
     * Chooses append versus replace in onPoiSearched; every text change sets it to false.
     */
    private boolean isLoadMore;
    /**
     * POI page number; reset to 0 on every text change.
     */
    private int currentPage = 0;
    /**
     * Latest POI query; onPoiSearched ignores any result whose query is not equal to it, so
     * replies to earlier keystrokes are dropped.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private String keyWord;
    /**
     * Raised on relocation and before the located address is written, so that write does not start
     * a search; lowered when a location attempt fails.
     */
    private boolean isLocation;
    /**
     * Reused list, cleared and refilled from each accepted POI result.
     */
    private List<LocationAddressInfo> poiDatas;

    /**
     * Asynchronous reverse geocode within a 500 metre radius; LatLonPoint takes latitude first.
     * The answer arrives in onRegeocodeSearched, which fills the address and city but leaves mLat
     * and mLon as the caller set them.
     */
    private void getAddressByLatlng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Asynchronous forward geocode of the text inside mCityCode; onGeocodeSearched uses the first
     * match.
     */
    private void getLatlon(String formatAddress) {
        GeocodeQuery query = new GeocodeQuery(formatAddress, mCityCode);
        mGeocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Reuses the last fix that onLocationChanged stored under the SpUtils keys, and falls back to
     * a live location request when nothing usable is stored. This runs in onCreate before the text
     * watcher is attached, so writing the cached address does not start a search.
     */
    private void getLocation() {
        if (mViewDelegate == null)
            return;
        mLocationAddress = SpUtils.getString(this, "sp_address");
        String latStr = SpUtils.getString(this, "sp_lat");
        String lonStr = SpUtils.getString(this, "sp_lon");
        String province = SpUtils.getString(this, "sp_province");
        String city = SpUtils.getString(this, "sp_city");
        String cityCode = SpUtils.getString(this, "sp_city_code");
        // No stored address counts as no fix: the address becomes "未知" and both coordinate strings
        // are blanked, so even stored sp_lat and sp_lon values lead to startLocation instead.
        if (TextUtils.isEmpty(mLocationAddress)) {
            mLocationAddress = "未知";
            latStr = "";
            lonStr = "";
        }

        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
            // These strings were written with String.valueOf(double) in onLocationChanged, so they
            // parse back to the same values.
            mLat = Double.valueOf(latStr);
            mLon = Double.valueOf(lonStr);
            mProvince = province;
            mCity = city;
            mCityCode = cityCode;
            mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
            mViewDelegate.setCity(mCity);
            mViewDelegate.setConfirmEnable(true);
            mViewDelegate.setSpecificAddress(mLocationAddress);
        } else {
            mLocationHelper.startLocation();
        }
    }

    /**
     * The keyboard is hidden before the null check, so it is hidden in either case. When the
     * position came from a suggestion or map tap, the known coordinates are only redisplayed.
     * Otherwise the suggestion list is hidden and the field text is forward geocoded.
     */
    private void search() {
        KeyboardUtils.hideKeyboard(this);
        if (mViewDelegate == null)
            return;
        if (isUseItem || isUseMapClick) {
            mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
            mViewDelegate.setConfirmEnable(true);
            mViewDelegate.setFinishEnable(true);
        } else {
            mViewDelegate.setAddressPoiLlVisibility(false);
            getLatlon(mViewDelegate.getSpecificAddress());
        }
    }

    /**
     * Sends the view's name and mobile with the shared coordinates and address. On success it
     * posts NeedToRefreshStatistics, returns RESULT_OK and closes; a failure only shows the
     * message.
     */
    private void toAddAddress() {
        if (mViewDelegate == null)
            return;

        mModelDelegate.reqAddressAdd(this, mViewDelegate.getSiteName(), mViewDelegate.getSiteMobile(), mLon, mLat, mLocationAddress, new OnResultListener<String>() {
            public void onSuccess(String s) {
                // 新增统计信息需要刷新
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                ToastUtils.showCommonToastFromBottom(AddressAddActivity.this, "新增收货信息成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String failedMsg) {
                ToastUtils.showCommonToastFromBottom(AddressAddActivity.this, failedMsg);
            }

            @Override
            public void onResult(String s) {
                // onResult is routed to onSuccess, so both paths end the screen.
                onSuccess(s);
            }
        });
    }

    /**
     * Opens the city picker seeded with the current city as its located city and with hot cities
     * set to null.
     */
    private void toChoiceCity() {
        CityPicker cityPicker = CityPicker.from(this).enableAnimation(true).setAnimationStyle(R.style.DefaultCityPickerAnimation);
        // The picked city updates the view as well as mCity and mCityCode, so doSearchQuery and
        // getLatlon search the same city.
        cityPicker.setLocatedCity(new LocatedCity(mCity, mProvince, mCityCode)).setHotCities(null).setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(int i, City city) {
                mCity = city.getName();
                mProvince = city.getProvince();
                mCityCode = city.getCode();
                if (mViewDelegate != null)
                    mViewDelegate.setCity(city.getName());
            }

            @Override
            public void onLocate() {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * A tap sets the coordinates at once, while the address text comes later from
     * onRegeocodeSearched. isMapClick keeps that later write from starting a search, and
     * isUseMapClick lets search() skip geocoding.
     */
    private void toMapClick() {
        if (mViewDelegate != null) {
            mViewDelegate.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    mViewDelegate.setAddressPoiLlVisibility(false);
                    isMapClick = true;
                    isUseMapClick = true;
                    mLon = latLng.longitude;
                    mLat = latLng.latitude;
                    getAddressByLatlng(latLng);
                }
            });
        }
    }

    /**
     * Same flow as toAddAddress plus the record id, but it posts no statistics refresh event.
     */
    private void toModifyAddress() {
        if (mViewDelegate == null)
            return;
        mModelDelegate.reqAddressModify(this, mViewDelegate.getSiteName(), mViewDelegate.getSiteMobile(), mLon, mLat, mLocationAddress, mAddress == null ? "" : mAddress.getId(), new OnResultListener<String>() {
            public void onSuccess(String s) {
                ToastUtils.showCommonToastFromBottom(AddressAddActivity.this, "修改收货信息成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String failedMsg) {
                ToastUtils.showCommonToastFromBottom(AddressAddActivity.this, failedMsg);
            }

            @Override
            public void onResult(String s) {
                onSuccess(s);
            }
        });
    }

    /**
     * The three callbacks run in order for each edit, so flags raised before a programmatic write
     * are still set in the first two checks and are lowered only in afterTextChanged. The next
     * edit then counts as typing.
     */
    private void toSearchEtChangedAndEditorAction() {
        if (mViewDelegate != null) {
            mViewDelegate.mSpecificAddressEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Typed text has no coordinates yet, so confirming stays disabled until a
                    // suggestion, map tap or geocode resolves it.
                    if (!isClickItem && !isMapClick && !isModifyFirst && !isLocation && mViewDelegate != null)
                        mViewDelegate.setConfirmEnable(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currentPage = 0;
                    isLoadMore = false;
                    if (!isClickItem && !isMapClick && !isModifyFirst && !isLocation) {
                        isUseItem = false;
                        isUseMapClick = false;
                        // One POI search per typed change; earlier replies are discarded through
                        // the query check in onPoiSearched.
                        doSearchQuery();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isClickItem = isMapClick = isModifyFirst = isLocation = false;
                }
            });
        }
    }

    private void toSearchHintOnClick() {
        if (mViewDelegate != null) {
            mViewDelegate.setOnItemClick(new OnRVItemClickListener<LocationAddressInfo>() {
                @Override
                public void onRecyclerViewItemClick(LocationAddressInfo locationAddress, int position) {
                    onItemClick(locationAddress, position);
                }

                @Override
                public void onRecyclerViewItemLongClick(LocationAddressInfo locationAddress, int position) {
                    onItemLongClick(locationAddress, position);
                }

                // Handles a picked suggestion; setSpecificAddress below changes the field, so the
                // watcher flags must be set before it.
                public void onItemClick(LocationAddressInfo locationAddress, int position) {
                    KeyboardUtils.hideKeyboard(AddressAddActivity.this);
                    // The stored address is the suggestion's region-and-snippet text followed by
                    // its title, the two strings built in onPoiSearched.
                    mLocationAddress = locationAddress.getAddress() + locationAddress.getTitle();
                    mLat = locationAddress.getLat();
                    mLon = locationAddress.getLon();
                    isClickItem = true;
                    isUseItem = true;
                    mViewDelegate.setAddressPoiLlVisibility(false);
                    mViewDelegate.setConfirmEnable(true);
                    mViewDelegate.setSpecificAddress(mLocationAddress);
                    mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
                }

                public void onItemLongClick(LocationAddressInfo locationAddress, int position) {

                }
            });
        }
    }

    /**
     * Searches POIs by the field text with an empty category, limited to the city shown in the
     * view rather than mCityCode. It asks for 30 items on page currentPage and replaces query, so
     * only this search's reply will be accepted.
     */
    protected void doSearchQuery() {
        keyWord = mViewDelegate.getSpecificAddress();
        query = new PoiSearch.Query(keyWord, "", mViewDelegate.getCity());
        query.setPageSize(30);// 设置每页最多返回多少条POI
        query.setPageNum(currentPage);// 设置查询页码

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_add_finish_tv:
                if ("address_add".equals(mType)) {
                    toAddAddress();
                } else if ("address_modify".equals(mType)) {
                    toModifyAddress();
                }
                break;
            case R.id.address_add_city_ll:
                toChoiceCity();
                break;
            case R.id.address_add_relocation_tv:
                // Keeps the field write in onLocationChanged from counting as typing; a failed fix
                // lowers the flag again.
                isLocation = true;
                mLocationHelper.startLocation();
                break;
            case R.id.address_add_address_search_iv:
                search();
                break;
        }
    }

    /**
     * The geocoder and its listener are set up before getLocation or getAddressByLatlng, both of
     * which use it. When editing, the record seeds the coordinates and isModifyFirst guards the
     * address write that follows reverse geocoding. The watcher and click listeners are attached
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationHelper = new LocationHelper(this, this, true);
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        mAddress = (Address) getIntent().getSerializableExtra("address");
        mType = getIntent().getStringExtra("address_type");
        mViewDelegate.setNavigationBarAndRefreshData(mType, mAddress);
        mViewDelegate.onMapCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.address_add_finish_tv, R.id.address_add_city_ll, R.id.address_add_relocation_tv, R.id.address_add_address_search_iv);
        poiDatas = new ArrayList<>();
        if (mAddress != null) {
            mLon = mAddress.getLon();
            mLat = mAddress.getLat();
            mLocationAddress = mAddress.getAddress();
            mViewDelegate.setConfirmEnable(true);
            isModifyFirst = true;
            mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
            getAddressByLatlng(new LatLng(mLat, mLon));
        } else {
            getLocation();
        }
        toSearchEtChangedAndEditorAction();
        toSearchHintOnClick();
        toMapClick();
    }

    /**
     * Releases the map view and stops and destroys location updates before the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.onMapDestroy();
        }

        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
            mLocationHelper.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A success code with at least one match takes the first match's coordinates, keeps the field
     * text as the address and enables both buttons. A success code with no match disables them and
     * asks the user to check the address. Any other code changes nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {//解析result获取坐标信息
                if (mViewDelegate == null)
                    return;
                mViewDelegate.setConfirmEnable(true);
                mViewDelegate.setFinishEnable(true);
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double longitude = address.getLatLonPoint().getLongitude();
                mLocationAddress = mViewDelegate.getSpecificAddress();
                mLat = latitude;
                mLon = longitude;
                mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
            } else {
                if (mViewDelegate != null) {
                    mViewDelegate.setConfirmEnable(false);
                    mViewDelegate.setFinishEnable(false);
                }
                ToastUtils.showCommonToastFromBottom(this, "请确认地址是否正确");
            }
        }
    }

    /**
     * A failed fix lowers isLocation so the next typed change searches again. A good fix stores
     * all six values so getLocation can reuse them next time. An empty address is stored as "未知",
     * which getLocation treats as a usable fix.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            isLocation = false;
            return;
        }
        mLat = aMapLocation.getLatitude();
        mLon = aMapLocation.getLongitude();
        mProvince = aMapLocation.getProvince();
        mCity = aMapLocation.getCity();
        mCityCode = aMapLocation.getCityCode();
        mLocationAddress = aMapLocation.getAddress();
        if (TextUtils.isEmpty(mLocationAddress))
            mLocationAddress = "未知";
        SpUtils.putString(this, "sp_lat", String.valueOf(mLat));
        SpUtils.putString(this, "sp_lon", String.valueOf(mLon));
        SpUtils.putString(this, "sp_address", mLocationAddress);
        SpUtils.putString(this, "sp_province", mProvince);
        SpUtils.putString(this, "sp_city", mCity);
        SpUtils.putString(this, "sp_city_code", mCityCode);
        if (mViewDelegate != null) {
            mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
            mViewDelegate.setCity(mCity);
            mViewDelegate.setConfirmEnable(true);
            // isLocation is set right before the write so it does not count as typing.
            isLocation = true;
            mViewDelegate.setSpecificAddress(mLocationAddress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mViewDelegate != null)
            mViewDelegate.onMapPause();

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Only a successful reply to the current query is shown. Each POI becomes an entry whose
     * address joins province, city, district and snippet. The list is appended when isLoadMore is
     * set and replaced otherwise, and an error code hides the list.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    poiResult.getSearchSuggestionCitys();
                    poiResult.getSearchSuggestionKeywords();

                    poiDatas.clear();
                    for (int i = 0; i < poiItems.size(); i++) {
                        PoiItem poiItem = poiItems.get(i);
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        double lon = latLonPoint.getLongitude();
                        double lat = latLonPoint.getLatitude();
                        String title = poiItem.getTitle();
                        String address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                        poiDatas.add(new LocationAddressInfo(lat, lon, title, address));
                    }
                    if (mViewDelegate != null) {
                        mViewDelegate.setAddressPoiLlVisibility(true);
                        if (isLoadMore) {
                            mViewDelegate.addDatas(poiDatas);
                        } else {
                            mViewDelegate.clearAndAddDatas(poiDatas);
                        }
                    }
                }
            }
        } else {
            if (mViewDelegate != null)
                mViewDelegate.setAddressPoiLlVisibility(false);
        }
    }

    /**
     * On failure no field write follows, so afterTextChanged would never lower isMapClick and
     * isModifyFirst; they are lowered here instead. On success the formatted address and city
     * fields are taken from the reply, but only while the view exists.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            isMapClick = isModifyFirst = false;
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        mLocationAddress = regeocodeAddress.getFormatAddress();
        if (mViewDelegate != null) {
            mViewDelegate.refreshMap(mLocationAddress, mLon, mLat);
            mViewDelegate.setConfirmEnable(true);
            mCity = regeocodeAddress.getCity();
            mCityCode = regeocodeAddress.getCityCode();
            mProvince = regeocodeAddress.getProvince();
            mViewDelegate.setCity(mCity);
            mViewDelegate.setSpecificAddress(mLocationAddress);
        }
    }

    /**
     * The map view gets resume, pause, destroy and save-state calls forwarded from the matching
     * activity callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mViewDelegate != null)
            mViewDelegate.onMapResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewDelegate != null)
            mViewDelegate.onMapSaveInstanceState(outState);
    }
}
