/*
 * Offers camera, album and cancel options in a full-width dialog with bottom gravity, set through
 * the dialogWidth and dialogGravity overrides, and routes all three taps through one onClick.
 * Cancel always dismisses. The two options go to the listener along with the dialog, and the
 * dialog stays open until the listener dismisses it. With no listener set, either option just
 * dismisses.
 */
package com.weldatra.moonlargebox.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.moonlargebox.R;

/**
 * A bottom sheet offering "拍照" or "从相册选择". The listener gets the dialog and closes it
 * itself; "取消" only closes it.
 */
public class CameraSelectedDialog extends BaseCustomDialog implements View.OnClickListener {

    /**
     * Null until setCameraSelectListener is called; onClick checks it before calling either
     * listener method.
     */
    private CameraSelectListener mListener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public CameraSelectedDialog setCameraSelectListener(CameraSelectListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_camera_selected;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public int dialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int dialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void setupContentView() {
        findViewById(R.id.dialog_camera_selected_camera_tv).setOnClickListener(this);
        findViewById(R.id.dialog_camera_selected_pictures_tv).setOnClickListener(this);
        findViewById(R.id.dialog_camera_selected_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel check comes before the null-listener check, and that check comes before the
        // two options, so without a listener both options only close the dialog.
        if (id == R.id.dialog_camera_selected_cancel_tv) {
            dismiss();
        } else if (mListener == null) {
            dismiss();
        } else if (id == R.id.dialog_camera_selected_camera_tv) {
            mListener.onCameraSelected(this);
        } else if (id == R.id.dialog_camera_selected_pictures_tv) {
            mListener.onPicturesSelected(this);
        }
    }

    public interface CameraSelectListener {
        /**
         * "拍照" was chosen.
         */
        void onCameraSelected(CameraSelectedDialog dialog);

        /**
         * "从相册选择" was chosen.
         */
        void onPicturesSelected(CameraSelectedDialog dialog);
    }
}
