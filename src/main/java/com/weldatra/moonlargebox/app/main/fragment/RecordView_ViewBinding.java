/*
 * Butter Knife binding for RecordView. The constructor looks up the today-count text, navigation
 * bar and count header in the inflated layout by id and type, and unbind sets those fields back to
 * null. unbind works once; a second call throws because target is already null.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class RecordView_ViewBinding implements Unbinder {
  private RecordView target;

  @UiThread
  public RecordView_ViewBinding(RecordView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // of another type.
    target.mTodayOpenBoxNumTv = Utils.findRequiredViewAsType(source, R.id.record_today_open_box_num_tv, "field 'mTodayOpenBoxNumTv'", TextView.class);
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTodayOpenNumLl = Utils.findRequiredViewAsType(source, R.id.record_today_open_num_ll, "field 'mTodayOpenNumLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTodayOpenBoxNumTv = null;
    target.mNavigationBar = null;
    target.mTodayOpenNumLl = null;
  }
}
