/*
 * Connects each SettingsView field to its view in the layout by id, and clears those links again
 * on unbind. The constructor fills all eight fields at once. unbind may run only once, after which
 * the fields no longer point at any view.
 */
package com.weldatra.moonlargebox.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.grouplist.GroupListItemAccessoryView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class SettingsView_ViewBinding implements Unbinder {
  private SettingsView target;

  @UiThread
  public SettingsView_ViewBinding(SettingsView target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. A missing id or wrong class
    // fails immediately, and the quoted field name identifies which binding failed.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mGlivDeviceManager = Utils.findRequiredViewAsType(source, R.id.gliv_device_manager, "field 'mGlivDeviceManager'", GroupListItemAccessoryView.class);
    target.mGlivAgreementAndOa = Utils.findRequiredViewAsType(source, R.id.gliv_agreement_and_oa, "field 'mGlivAgreementAndOa'", GroupListItemAccessoryView.class);
    target.mGlivAbout = Utils.findRequiredViewAsType(source, R.id.gliv_about, "field 'mGlivAbout'", GroupListItemAccessoryView.class);
    target.mGlivClearCache = Utils.findRequiredViewAsType(source, R.id.gliv_clear_cache, "field 'mGlivClearCache'", GroupListItemAccessoryView.class);
    target.mGlivVersionUpdate = Utils.findRequiredViewAsType(source, R.id.gliv_version_update, "field 'mGlivVersionUpdate'", GroupListItemAccessoryView.class);
    target.mGlivFeedBack = Utils.findRequiredViewAsType(source, R.id.gliv_feedback, "field 'mGlivFeedBack'", GroupListItemAccessoryView.class);
    target.mSitePollingGliv = Utils.findRequiredViewAsType(source, R.id.activity_settings_site_polling_gliv, "field 'mSitePollingGliv'", GroupListItemAccessoryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsView target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the view references, so the layout can be garbage-collected
    // after the screen closes.
    target.mNavigationBar = null;
    target.mGlivDeviceManager = null;
    target.mGlivAgreementAndOa = null;
    target.mGlivAbout = null;
    target.mGlivClearCache = null;
    target.mGlivVersionUpdate = null;
    target.mGlivFeedBack = null;
    target.mSitePollingGliv = null;
  }
}
