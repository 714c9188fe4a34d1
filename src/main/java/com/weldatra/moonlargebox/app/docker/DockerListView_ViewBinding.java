/*
 * Assigns a DockerListView's navigation bar, total count text and header row from the inflated
 * layout, and clears them again on unbind.
 */
package com.weldatra.moonlargebox.app.docker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class DockerListView_ViewBinding implements Unbinder {
  private DockerListView target;

  @UiThread
  public DockerListView_ViewBinding(DockerListView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the expected type; the quoted
    // text names the field in that error.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTotalNumTv = Utils.findRequiredViewAsType(source, R.id.docker_list_total_num_tv, "field 'mTotalNumTv'", TextView.class);
    target.mHeaderLl = Utils.findRequiredViewAsType(source, R.id.docker_list_header_ll, "field 'mHeaderLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DockerListView target = this.target;
    // Unbinding twice throws, because the first call sets target to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mTotalNumTv = null;
    target.mHeaderLl = null;
  }
}
