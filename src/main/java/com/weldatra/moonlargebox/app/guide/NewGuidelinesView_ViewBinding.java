/*
 * Binds the guide screen's navigation bar and apply button into NewGuidelinesView and wires the
 * rule-introduction card to its onClick, then undoes all of this on unbind.
 */
package com.weldatra.moonlargebox.app.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class NewGuidelinesView_ViewBinding implements Unbinder {
    private NewGuidelinesView target;
    private View ruleIntroductionView;

    @UiThread
    public NewGuidelinesView_ViewBinding(final NewGuidelinesView target, View source) {
        this.target = target;
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply_use, "field 'mBtnApply'", Button.class);
        View view;
        // The card is kept in a field so unbind can remove its listener. DebouncingOnClickListener
        // drops rapid repeat clicks before calling onClick, so one tap does not open the player
        // twice.
        view = Utils.findRequiredView(source, R.id.cv_rule_introduction, "method 'onClick'");
        ruleIntroductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewGuidelinesView target = this.target;
        // A second unbind throws because target has already been cleared. Detaching the card's
        // listener below means the card no longer refers to the view delegate after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNavigationBar = null;
        target.mBtnApply = null;

        ruleIntroductionView.setOnClickListener(null);
        ruleIntroductionView = null;
    }
}
