package com.weldatra.aspect.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A fragment without a view that asks for permissions on behalf of its activity, hands the answer
 * to a {@link Callback} and removes itself. The host activity's onRequestPermissionsResult must
 * call super, which routes the answer here.
 */
public class PermissionRequestFragment extends Fragment {

    private static final String TAG = PermissionRequestFragment.class.getName();
    private static final int REQUEST_CODE = 1;

    interface Callback {
        /**
         * @param granted true when every asked permission was granted
         */
        void onPermissionsResult(boolean granted);
    }

    private String[] mPermissions;
    private Callback mCallback;

    /**
     * Adds a request fragment to the activity; it asks once it is created.
     */
    static void request(FragmentActivity activity, String[] permissions, Callback callback) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // re-created by the system after the request it was made for is gone
            removeSelf();
            return;
        }
        requestPermissions(mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // an empty answer means the request was interrupted
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        Callback callback = mCallback;
        mCallback = null;
        removeSelf();
        if (callback != null) {
            callback.onPermissionsResult(granted);
        }
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
