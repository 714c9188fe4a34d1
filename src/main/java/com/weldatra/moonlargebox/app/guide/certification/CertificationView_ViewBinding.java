/*
 * Connects CertificationView's navigation bar, ID and name inputs, sex radio group and buttons,
 * birthday and company text views, and Next button to their views by resource id. unbind sets
 * every field back to null. Construction must happen on the UI thread before CertificationView
 * touches its fields, and unbind may be called only once.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CertificationView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private CertificationView target;

    @UiThread
    public CertificationView_ViewBinding(CertificationView target, View source) {
        this.target = target;

        // Each lookup throws through ButterKnife's Utils if the id is absent from source or the
        // view has another type, and the quoted field name appears in the message.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mRgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRgSex'", RadioGroup.class);
        target.mRbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'mRbMan'", RadioButton.class);
        target.mRbWomen = Utils.findRequiredViewAsType(source, R.id.rb_women, "field 'mRbWomen'", RadioButton.class);
        target.mTvChooseBirth = Utils.findRequiredViewAsType(source, R.id.tv_choose_birth, "field 'mTvChooseBirth'", TextView.class);
        target.mTvChooseExpress = Utils.findRequiredViewAsType(source, R.id.tv_choose_express_company, "field 'mTvChooseExpress'", TextView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationView target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first; the fields below are then cleared one by one.
        this.target = null;

        target.mNavigationBar = null;
        target.mEtIdCard = null;
        target.mEtName = null;
        target.mRgSex = null;
        target.mRbMan = null;
        target.mRbWomen = null;
        target.mTvChooseBirth = null;
        target.mTvChooseExpress = null;
        target.mBtnNext = null;
    }
}
