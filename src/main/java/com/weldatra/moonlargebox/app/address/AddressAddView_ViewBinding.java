/*
 * Attaches the address screen's ten view fields to views found in an inflated layout, and detaches
 * them again. The constructor looks each one up by id and type, and unbind must run once
 * afterwards to drop the references.
 */
package com.weldatra.moonlargebox.app.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class AddressAddView_ViewBinding implements Unbinder
{
  private AddressAddView target;

  /**
   * Each lookup fails with an exception quoting the given field description if the id is missing
   * from source or the view has another type, so the layout must contain all ten views.
   */
  @UiThread
  public AddressAddView_ViewBinding(AddressAddView target, View source)
  {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mConsigneeNameEt = Utils.findRequiredViewAsType(source, R.id.address_add_consignee_name_et, "field 'mConsigneeNameEt'", EditText.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.address_add_mobile_et, "field 'mMobileEt'", EditText.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.address_add_city_tv, "field 'mCityTv'", TextView.class);
    target.mSpecificAddressEt = Utils.findRequiredViewAsType(source, R.id.address_add_specific_address_et, "field 'mSpecificAddressEt'", EditText.class);
    target.mLocationAddressTv = Utils.findRequiredViewAsType(source, R.id.address_add_location_address_tv, "field 'mLocationAddressTv'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.address_add_location_mv, "field 'mMapView'", com.amap.api.maps.MapView.class);
    target.mFinishTv = Utils.findRequiredViewAsType(source, R.id.address_add_finish_tv, "field 'mFinishTv'", TextView.class);
    target.mAddressPoiRv = Utils.findRequiredViewAsType(source, R.id.address_add_address_poi_rv, "field 'mAddressPoiRv'", RecyclerView.class);
    target.mAddressPoiLl = Utils.findRequiredViewAsType(source, R.id.address_add_address_poi_ll, "field 'mAddressPoiLl'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind()
  {
    AddressAddView target = this.target;
    // A second unbind is rejected, which catches double teardown; target is cleared before the
    // fields, so the binding holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views and the map view be released with the layout while the
    // delegate object lives on.
    target.mNavigationBar = null;
    target.mConsigneeNameEt = null;
    target.mMobileEt = null;
    target.mCityTv = null;
    target.mSpecificAddressEt = null;
    target.mLocationAddressTv = null;
    target.mMapView = null;
    target.mFinishTv = null;
    target.mAddressPoiRv = null;
    target.mAddressPoiLl = null;
  }
}
