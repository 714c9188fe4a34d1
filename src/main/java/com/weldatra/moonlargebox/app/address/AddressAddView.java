/*
 * Drives the add-or-modify address screen: it binds the form, a map and a list of nearby place
 * results, reads the entered text back through getters, and decides when the finish button is
 * enabled. The host calls initWidget, which wires the list and a reactive check on the form, then
 * forwards map lifecycle events through the onMap methods. It must call refreshMap before anything
 * that touches aMap. Place results come in through addDatas or clearAndAddDatas, and list taps and
 * end-of-list scrolls go back out through the item-click and load-more listeners. mEnable is
 * shared between the reactive check and setConfirmEnable.
 */
package com.weldatra.moonlargebox.app.address;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.jakewharton.rxbinding.widget.RxTextView;
import com.weldatra.basics.utils.RegExUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.collect.adapter.PoiSearchAdapter;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.LocationAddressInfo;
import com.weldatra.mvp.rv.OnRVItemClickListener;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

import rx.Observable;

public class AddressAddView extends ViewDelegate
{
	@BindView( R.id.navigationbar )
	NavigationBar  mNavigationBar;
	@BindView( R.id.address_add_consignee_name_et )
	EditText       mConsigneeNameEt;
	@BindView( R.id.address_add_mobile_et )
	EditText       mMobileEt;
	@BindView( R.id.address_add_city_tv )
	TextView       mCityTv;
	@BindView( R.id.address_add_specific_address_et )
	EditText       mSpecificAddressEt;
	@BindView( R.id.address_add_location_address_tv )
	TextView       mLocationAddressTv;
	@BindView( R.id.address_add_location_mv )
	MapView        mMapView;
	@BindView( R.id.address_add_finish_tv )
	TextView       mFinishTv;
	@BindView( R.id.address_add_address_poi_rv )
	RecyclerView   mAddressPoiRv;
	@BindView( R.id.address_add_address_poi_ll )
	LinearLayout   mAddressPoiLl;

	/**
	 * Adapter for the nearby-place list; it is created in initWidget, so the data, count and click
	 * methods below need initWidget to have run.
	 */
	private PoiSearchAdapter mAdapter;
	/**
	 * Load-more callback, which may stay null; the scroll listener checks for null before calling
	 * it.
	 */
	private OnLoadMoreListener mOnLoadMoreClick;
	/**
	 * Map handle, null until refreshMap assigns it; setOnMapClickListener and addMarker
	 * dereference it, so refreshMap must come first.
	 */
	private AMap aMap;
	/**
	 * Extra gate for the finish button, read by the observerFinish predicate each time a watched
	 * field changes; it starts false, so a new address can't finish until setConfirmEnable(true).
	 */
	private boolean mEnable;

	@Override
	public int getRootLayoutId()
	{
		return R.layout.activity_address_add;
	}


	@Override
	protected boolean isSetPageBackgroundColor()
	{
		return false;
	}

	@Override
	public void initWidget( Bundle savedInstanceState )
	{
		super.initWidget( savedInstanceState );
		setPageBackgroundColorWhite();
		setNavigationBarBasicStyleWithBack( mNavigationBar, R.string.title_address_add );
		// Subscribing here makes combineLatest fire at once, because RxTextView emits each field's
		// current text on subscribe; with mEnable still false, the first result disables the
		// finish button.
		observerFinish();

		LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity() );
		layoutManager.setOrientation( OrientationHelper.VERTICAL );
		mAddressPoiRv.setLayoutManager( layoutManager );
		mAdapter = new PoiSearchAdapter();
		mAddressPoiRv.setAdapter( mAdapter );
		setRecycleViewScrollListener();
	}

	/**
	 * 获取输入的收货人
	 *
	 * @return
	 */
	public String getSiteName()
	{
		return mConsigneeNameEt.getText().toString().trim();
	}

	/**
	 * 获取输入的收货人手机号
	 *
	 * @return
	 */
	public String getSiteMobile()
	{
		return mMobileEt.getText().toString().trim();
	}

	/**
	 * 获取选择的城市地址
	 *
	 * @return
	 */
	public String getCity()
	{
		return mCityTv.getText().toString().trim();
	}

	/**
	 * 获取输入的详细地址
	 *
	 * @return
	 */
	public String getSpecificAddress()
	{
		return mSpecificAddressEt.getText().toString().trim();
	}

	/**
	 * 获取获取定位定位地址
	 *
	 * @return
	 */
	public String getLocationAddress()
	{
		return mLocationAddressTv.getText().toString().trim();
	}

	/**
	 * 设置是否能完成
	 *
	 * @param enable
	 */
	public void setFinishEnable( boolean enable )
	{
		// A second path to the button state: unlike observerFinish, it checks only that name and
		// mobile are non-empty, not the mobile format, and uses the passed flag instead of
		// mEnable. The next edit of a watched field lets observerFinish overwrite this result.
		mFinishTv.setEnabled( !TextUtils.isEmpty( getSiteName() ) && !TextUtils.isEmpty( getSiteMobile() ) && enable );
	}

	private void observerFinish()
	{
		// combineLatest re-runs the predicate with the latest text of all three fields whenever
		// any one changes; e.g. name "Li", a mobile RegExUtils accepts and mEnable true give true,
		// while an empty name or mEnable false gives false.
		Observable.combineLatest(
			RxTextView.textChanges( mConsigneeNameEt ),
			RxTextView.textChanges( mMobileEt ),
			RxTextView.textChanges( mSpecificAddressEt ),
			( CharSequence contactName, CharSequence tel, CharSequence specificAddress ) ->
			{
				boolean isFinishInputValid = false;
				if ( !TextUtils.isEmpty( contactName ) &&
						RegExUtils.isMobileNumber( tel.toString() ) && mEnable )
				{
					isFinishInputValid = true;
				}
				return isFinishInputValid;
			} )
			.subscribe( isFinishInputValid -> mFinishTv.setEnabled( isFinishInputValid ) );
	}

	public void addDatas( List<LocationAddressInfo> addresses )
	{
		mAdapter.addAddresses( addresses );
	}

	public void clearAndAddDatas( List<LocationAddressInfo> addresses )
	{
		mAdapter.setAddresses( addresses );
	}

	/**
	 * 设置地图点击监听
	 * @param savedInstanceState
	 */
	public void setOnMapClickListener( AMap.OnMapClickListener savedInstanceState )
	{
		aMap.setOnMapClickListener( savedInstanceState );
	}

	/**
	 * 设置是否可以点击确定
	 * @param enable
	 */
	public void setConfirmEnable( boolean enable )
	{
		mEnable = enable;
	}

	public void setOnLoadMoreListener( OnLoadMoreListener onLoadMoreClick )
	{
		mOnLoadMoreClick = onLoadMoreClick;
	}

	public void setOnItemClick( OnRVItemClickListener<LocationAddressInfo> onItemClick )
	{
		mAdapter.setOnItemClickListener( onItemClick );
	}

	public interface OnLoadMoreListener
	{
		void onLoadMore();
	}

	private void setRecycleViewScrollListener()
	{
		// Drives paging: onScrolled records whether the latest scroll step moved down, and when
		// scrolling settles with the last item visible, the load-more callback runs.
		mAddressPoiRv.setOnScrollListener( new RecyclerView.OnScrollListener()
		{
			boolean scrolledDown = false;
			@Override
			public void onScrollStateChanged( RecyclerView recyclerView, int newState )
			{
				LinearLayoutManager layoutManager =
					( LinearLayoutManager ) recyclerView.getLayoutManager();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = layoutManager.getItemCount();
				// Example: with 20 items, a downward scroll that stops with position 19 visible
				// gives 19 == 20 - 1, so load-more fires; scrolling up onto the end does not.
				if ( newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition ==
					totalItemCount - 1 && scrolledDown )
				{
					if ( mOnLoadMoreClick != null )
					{
						mOnLoadMoreClick.onLoadMore();
					}
				}
			}

			@Override
			public void onScrolled( RecyclerView recyclerView, int dx, int dy )
			{
				super.onScrolled( recyclerView, dx, dy );
				// Overwritten on every step, so only the direction of the last movement before
				// idle counts; a dy of 0 counts as not down.
				scrolledDown = dy > 0;
			}
		} );
	}

	public void setSpecificAddress( String address )
	{
		mSpecificAddressEt.setText( address );
		// Puts the cursor after the new text; address must be non-null, since its length is read.
		mSpecificAddressEt.setSelection( address.length() );
	}

	public void setCity( String city )
	{
		mCityTv.setText( city );
	}

	public void setLocationAddress( String address )
	{
		mLocationAddressTv.setText( address );
	}

	public void onMapCreate( Bundle savedInstanceState )
	{
		mMapView.onCreate( savedInstanceState );
	}

	public void onMapResume()
	{
		mMapView.onResume();
	}

	public void onMapPause()
	{
		mMapView.onPause();
	}

	public void onMapSaveInstanceState( Bundle outState )
	{
		mMapView.onSaveInstanceState( outState );
	}

	public void onMapDestroy()
	{
		mMapView.onDestroy();
	}

	public int getItemCount()
	{
		return mAdapter.getItemCount();
	}

	public void setAddressPoiLlVisibility( boolean visibility )
	{
		mAddressPoiLl.setVisibility( visibility ? View.VISIBLE : View.GONE );
	}

	public AMap getAMap()
	{
		return mMapView.getMap();
	}

	/**
	 * 关闭某些显示 对地图进行操作
	 */
	public void refreshMap( String address, Double longitude, Double latitude )
	{
		// Fetches and caches the map here, which is what makes aMap usable by the other map
		// methods.
		aMap = getAMap();
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled( false );
		uiSettings.setTiltGesturesEnabled( false );
		uiSettings.setRotateGesturesEnabled( false );
		// LatLng takes latitude first, so the arguments are swapped relative to this method's
		// parameter order; the zoom level is fixed at 16.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition( CameraPosition
			.builder().zoom( 16 ).target( new LatLng( latitude, longitude ) ).build() );
		aMap.moveCamera( cameraUpdate );
		addMarker( address, longitude, latitude );
		setLocationAddress( address );
	}

	/**
	 * 添加marker并且显示label
	 * @param longitude
	 * @param latitude
	 */
	public void addMarker( String address, Double longitude, Double latitude )
	{
		// Clearing first keeps a single marker on the map, so each call replaces the previous
		// marker and its info window.
		aMap.clear();
		LatLng latLng = new LatLng( latitude, longitude );
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position( latLng );
		markerOptions.title( address );
		markerOptions.icon( BitmapDescriptorFactory.fromBitmap( BitmapFactory.decodeResource
			( getActivity().getResources(), R.drawable.ic_location_green ) ) );
		Marker marker = getAMap().addMarker( markerOptions );
		// The address stored on the marker is what the info window shows; a null address shows as
		// the text "null" through String.valueOf.
		marker.setObject( address );
		// getInfoWindow returns a full custom view built from the info_windows layout;
		// getInfoContents returns null and adds nothing.
		aMap.setInfoWindowAdapter( new AMap.InfoWindowAdapter()
		{
			@Override
			public View getInfoWindow( Marker marker )
			{
				View view = LayoutInflater.from( getActivity() ).inflate( R.layout
					.info_windows, mMapView, false );
				TextView title = ( TextView ) view.findViewById( R.id.tv_map_netstation_name );
				title.setText( String.valueOf( marker.getObject() ) );
				return view;
			}

			@Override
			public View getInfoContents( Marker marker )
			{
				return null;
			}
		} );
		// Shows the label at once instead of waiting for a marker tap.
		marker.showInfoWindow();
	}

	public void setNavigationBarAndRefreshData( String type, Address address )
	{
		// Types other than these two literals leave the title set in initWidget unchanged.
		if ( "address_add".equals( type ) )
		{
			mNavigationBar.titleText( R.string.title_address_add );
		}
		else if ( "address_modify".equals( type ) )
		{
			mNavigationBar.titleText( R.string.title_address_modify );
			// Set before filling the fields, so the textChanges emissions from setText see mEnable
			// true and can enable finishing when the stored mobile passes the check.
			setConfirmEnable( true );
			// With a null address, only the title and the confirm gate change; city and detail
			// fields are never filled here.
			if ( address != null )
			{
				mConsigneeNameEt.setText( address.getName() );
				mMobileEt.setText( address.getMobile() );
			}
		}
	}
}
