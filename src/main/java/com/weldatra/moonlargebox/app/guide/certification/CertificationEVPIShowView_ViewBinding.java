/*
 * Assigns CertificationEVPIShowView's annotated fields from views found under a source view, and
 * clears them again on unbind. One binding object owns its target until unbind is called.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CertificationEVPIShowView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the binding as already
   * released.
   */
  private CertificationEVPIShowView target;

  @UiThread
  public CertificationEVPIShowView_ViewBinding(CertificationEVPIShowView target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids, or with the wrong view type,
    // fails here. The quoted field name is used in that error.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mEvpiShowIdCardEt = Utils.findRequiredViewAsType(source, R.id.activity_certification_evpi_show_id_card_et, "field 'mEvpiShowIdCardEt'", EditText.class);
    target.mEvpiShowNameEt = Utils.findRequiredViewAsType(source, R.id.activity_certification_evpi_show_name_et, "field 'mEvpiShowNameEt'", EditText.class);
    target.mEvpiShowSexEt = Utils.findRequiredViewAsType(source, R.id.activity_certification_evpi_show_sex_et, "field 'mEvpiShowSexEt'", EditText.class);
    target.mEvpiShowBirthEt = Utils.findRequiredViewAsType(source, R.id.activity_certification_evpi_show_birth_et, "field 'mEvpiShowBirthEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationEVPIShowView target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mEvpiShowIdCardEt = null;
    target.mEvpiShowNameEt = null;
    target.mEvpiShowSexEt = null;
    target.mEvpiShowBirthEt = null;
  }
}
