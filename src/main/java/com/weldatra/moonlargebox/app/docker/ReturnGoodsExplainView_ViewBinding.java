/*
 * Binds the navigation bar and the three text views of a ReturnGoodsExplainView to their ids in
 * the source view, and clears them on unbind. Each lookup uses Butter Knife's
 * Utils.findRequiredViewAsType, so a missing view or one of the wrong class fails with the field
 * name in the message instead of leaving a null field.
 */
package com.weldatra.moonlargebox.app.docker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class ReturnGoodsExplainView_ViewBinding implements Unbinder {
    private ReturnGoodsExplainView target;

    @UiThread
    public ReturnGoodsExplainView_ViewBinding(ReturnGoodsExplainView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mCurrentNumTv = Utils.findRequiredViewAsType(source, R.id.return_goods_current_num_tv, "field 'mCurrentNumTv'", TextView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.return_goods_desc_tv, "field 'mDescTv'", TextView.class);
        target.mMemoTv = Utils.findRequiredViewAsType(source, R.id.return_goods_memo_tv, "field 'mMemoTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReturnGoodsExplainView target = this.target;
        // target is cleared before the fields, so only the first unbind call succeeds and any
        // later call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mCurrentNumTv = null;
        target.mDescTv = null;
        target.mMemoTv = null;
    }
}
