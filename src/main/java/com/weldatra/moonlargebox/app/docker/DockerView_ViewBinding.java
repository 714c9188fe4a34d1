/*
 * Connects a DockerView to its layout by looking up each annotated view id in the source view and
 * writing it into the matching field, then clears those fields again on unbind. Each lookup goes
 * through Butter Knife's Utils.findRequiredViewAsType, which fails for a missing id or a view of
 * the wrong type, and the field name string is used in that failure message.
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

public class DockerView_ViewBinding implements Unbinder {
    private DockerView target;

    @UiThread
    public DockerView_ViewBinding(DockerView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mStockNumTv = Utils.findRequiredViewAsType(source, R.id.docker_stock_num_tv, "field 'mStockNumTv'", TextView.class);
        target.mToBeRecycledNumTv = Utils.findRequiredViewAsType(source, R.id.docker_to_be_recycled_num_tv, "field 'mToBeRecycledNumTv'", TextView.class);
        target.mInReturnNumTv = Utils.findRequiredViewAsType(source, R.id.docker_in_return_num_tv, "field 'mInReturnNumTv'", TextView.class);
        target.mStoreTypeIsStoreLl = Utils.findRequiredViewAsType(source, R.id.docker_store_type_is_store_ll, "field 'mStoreTypeIsStoreLl'", LinearLayout.class);
        target.mWarehouseStockNumTv = Utils.findRequiredViewAsType(source, R.id.docker_warehouse_stock_num_tv, "field 'mWarehouseStockNumTv'", TextView.class);
        target.mWarehouseStockNumLl = Utils.findRequiredViewAsType(source, R.id.docker_warehouse_stock_num_ll, "field 'mWarehouseStockNumLl'", LinearLayout.class);
    }

    /**
     * Clears target first, so a second unbind call fails at the check below instead of nulling the
     * fields twice. Then it drops every view reference so the DockerView no longer holds onto the
     * layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        DockerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mStockNumTv = null;
        target.mToBeRecycledNumTv = null;
        target.mInReturnNumTv = null;
        target.mStoreTypeIsStoreLl = null;
        target.mWarehouseStockNumTv = null;
        target.mWarehouseStockNumLl = null;
    }
}
