/*
 * Connects each bound field of a BoxErrorView to its view in the inflated layout, and later clears
 * them. The constructor looks up all nine ids under source, and each lookup fails with an error
 * naming the field if the id is missing or the view has another type. unbind may run only once: it
 * drops the target reference, so a second call throws IllegalStateException, and then nulls every
 * bound field.
 */
package com.weldatra.moonlargebox.app.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class BoxErrorView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private BoxErrorView target;

    @UiThread
    public BoxErrorView_ViewBinding(BoxErrorView target, View source) {
        this.target = target;

        // The quoted string is used only in the failure message, so it should name the field being
        // assigned on the same line.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mConnectErrorTv = Utils.findRequiredViewAsType(source, R.id.box_error_connect_error_tv, "field 'mConnectErrorTv'", TextView.class);
        target.mConnectTv = Utils.findRequiredViewAsType(source, R.id.box_error_connect_tv, "field 'mConnectTv'", TextView.class);
        target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.box_error_reconnect_tv, "field 'mReconnectTv'", TextView.class);
        target.mUnconnectRootLl = Utils.findRequiredViewAsType(source, R.id.box_error_unconnect_root_ll, "field 'mUnconnectRootLl'", LinearLayout.class);
        target.mConnectedRootLl = Utils.findRequiredViewAsType(source, R.id.box_error_connected_root_ll, "field 'mConnectedRootLl'", LinearLayout.class);
        target.mConnectingRootLl = Utils.findRequiredViewAsType(source, R.id.box_error_connecting_root_ll, "field 'mConnectingRootLl'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.box_error_item_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mUploadBtn = Utils.findRequiredViewAsType(source, R.id.box_error_upload_info_btn, "field 'mUploadBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoxErrorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here is what makes a second unbind hit the check above.
        this.target = null;

        // Releases the view delegate's references to the layout's views; any use of these fields
        // after this throws NullPointerException.
        target.mNavigationBar = null;
        target.mConnectErrorTv = null;
        target.mConnectTv = null;
        target.mReconnectTv = null;
        target.mUnconnectRootLl = null;
        target.mConnectedRootLl = null;
        target.mConnectingRootLl = null;
        target.mRecyclerView = null;
        target.mUploadBtn = null;
    }
}
