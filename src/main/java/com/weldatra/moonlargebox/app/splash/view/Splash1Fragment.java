/*
 * Shows a fixed layout as the first intro page and holds no state. The view is inflated with
 * attachToRoot false because the fragment manager adds it to the container itself.
 */
package com.weldatra.moonlargebox.app.splash.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.moonlargebox.R;

/**
 * Intro page 1 of the splash pager.
 */
public class Splash1Fragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash1, container, false);
    }
}
