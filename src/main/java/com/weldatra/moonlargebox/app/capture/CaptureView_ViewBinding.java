/*
 * Fills CaptureView's four widget fields from the inflated layout and clears them again. The
 * constructor looks up each required view by id and expected type. unbind nulls its own target
 * reference first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.weldatra.moonlargebox.app.capture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.zxing.qr.ZXingView;

public class CaptureView_ViewBinding implements Unbinder {
    private CaptureView target;

    @UiThread
    public CaptureView_ViewBinding(CaptureView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or of another type, naming the field
        // in its message.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mZxingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZxingView'", ZXingView.class);
        target.mCbLight = Utils.findRequiredViewAsType(source, R.id.capture_cb_light, "field 'mCbLight'", CheckBox.class);
        target.mCaptureLightingCb = Utils.findRequiredViewAsType(source, R.id.activity_capture_lighting_cb, "field 'mCaptureLightingCb'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references once the bindings are cleared.
        target.mNavigationBar = null;
        target.mZxingView = null;
        target.mCbLight = null;
        target.mCaptureLightingCb = null;
    }
}
