/*
 * Connects CertificationScanView's navigation bar, preview surface and scan overlay to their views
 * by resource id, and clears them again in unbind. Construction must happen on the UI thread, and
 * unbind may be called only once.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.zxing.IdCardScanView;

public class CertificationScanView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private CertificationScanView target;

    @UiThread
    public CertificationScanView_ViewBinding(CertificationScanView target, View source) {
        this.target = target;

        // Throws through ButterKnife's Utils if an id is missing or has the wrong view type,
        // naming the field in the message.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.id_card_scan_preview, "field 'mPreview'", SurfaceView.class);
        target.mScanView = Utils.findRequiredViewAsType(source, R.id.id_card_scan_view, "field 'mScanView'", IdCardScanView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationScanView target = this.target;
        // Rejects a second unbind rather than repeating it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mPreview = null;
        target.mScanView = null;
    }
}
