/*
 * A bottom sheet that lists three help rows and a close button. setupContentView sends all four
 * clicks to this object's onClick, which maps the clicked id to one of the three listener
 * callbacks or to dismiss. The window spans the full width, sits at the bottom and uses a
 * bottom-sheet animation style. The listener is set through a chaining setter and may stay null.
 */
package com.weldatra.moonlargebox.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;

public class OpenBoxHelperDialog extends BaseCustomDialog implements View.OnClickListener {

    @BindView(R.id.dialog_open_box_helper_open_box_error_ll)
    LinearLayout mOpenBoxErrorLl;
    @BindView(R.id.dialog_open_box_helper_box_error_ll)
    LinearLayout mBoxErrorLl;
    @BindView(R.id.dialog_open_box_helper_key_error_ll)
    LinearLayout mKeyErrorLl;
    @BindView(R.id.dialog_open_box_helper_close_ib)
    ImageButton  mCloseIb;
    /**
     * Optional. onClick reads it at click time, so it may be set before or after the dialog is
     * shown.
     */
    private OnHelperActionListener listener;

    public OpenBoxHelperDialog setListener(OnHelperActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * One callback per help row. Each receives this dialog, which is not dismissed for them, so
     * the callback decides whether to close it.
     */
    public interface OnHelperActionListener {
        void onOpenBoxErrorClick(OpenBoxHelperDialog dialog);

        void onErrorBoxClick(OpenBoxHelperDialog dialog);

        void onKeyErrorClick(OpenBoxHelperDialog dialog);
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_open_box_helper;
    }

    @Override
    public void setupContentView() {
        // All four views share one listener, this dialog, so onClick must tell them apart by id.
        mOpenBoxErrorLl.setOnClickListener(this);
        mBoxErrorLl.setOnClickListener(this);
        mKeyErrorLl.setOnClickListener(this);
        mCloseIb.setOnClickListener(this);
    }

    @Override
    public float translucentAlpha() {
        return 0.4F;
    }

    @Override
    public int dialogWidth() {
        // MATCH_PARENT makes the window as wide as its container, and the height stays at the base
        // class default.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int dialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int windowAnimationStyle() {
        return R.style.BottomSheetAnimStyle;
    }

    @Override
    public void onClick(View v) {
        // With no listener the help-row clicks are ignored; the close button still dismisses.
        if (this.listener == null && v.getId() != R.id.dialog_open_box_helper_close_ib) {
            return;
        }
        // The id decides the branch. An id not listed here falls through and does nothing.
        if (v.getId() == R.id.dialog_open_box_helper_open_box_error_ll) {
            this.listener.onOpenBoxErrorClick(this);
        } else if (v.getId() == R.id.dialog_open_box_helper_box_error_ll) {
            this.listener.onErrorBoxClick(this);
        } else if (v.getId() == R.id.dialog_open_box_helper_key_error_ll) {
            this.listener.onKeyErrorClick(this);
        } else if (v.getId() == R.id.dialog_open_box_helper_close_ib) {
            this.dismiss();
        }
    }
}
