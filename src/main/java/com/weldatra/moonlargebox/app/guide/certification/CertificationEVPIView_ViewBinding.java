/*
 * Connects the views of a CertificationEVPIView to its fields and later releases them. The
 * constructor finds each field's view by resource id inside the given root view and casts it to
 * the field's type. unbind clears every one of those fields. The constructor must run on the UI
 * thread before the fields are used, and unbind may be called only once.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CertificationEVPIView_ViewBinding implements Unbinder {
    /**
     * Holds the view object until unbind runs; null afterward means the bindings are cleared.
     */
    private CertificationEVPIView target;

    @UiThread
    public CertificationEVPIView_ViewBinding(CertificationEVPIView target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife's Utils throws if the id is absent from source or
        // the view has another type, and the quoted field name appears in the message.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mInputCardIdIv = Utils.findRequiredViewAsType(source, R.id.certification_evpi_input_card_id_iv, "field 'mInputCardIdIv'", ImageView.class);
        target.mCommitBtn = Utils.findRequiredViewAsType(source, R.id.certification_evpi_commit_btn, "field 'mCommitBtn'", Button.class);
        target.mInputCardIdHintTv = Utils.findRequiredViewAsType(source, R.id.certification_evpi_input_card_id_hint_tv, "field 'mInputCardIdHintTv'", TextView.class);
        target.mCustomerServiceTv = Utils.findRequiredViewAsType(source, R.id.certification_evpi_customer_service_tv, "field 'mCustomerServiceTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationEVPIView target = this.target;
        // A second unbind fails here rather than nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so this binding no longer refers to the view
        // object.
        this.target = null;

        target.mNavigationBar = null;
        target.mInputCardIdIv = null;
        target.mCommitBtn = null;
        target.mInputCardIdHintTv = null;
        target.mCustomerServiceTv = null;
    }
}
