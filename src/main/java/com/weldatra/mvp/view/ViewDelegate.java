package com.weldatra.mvp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The view half of a screen. The presenter base creates it from @MVPRouter, lets it inflate
 * {@link #getRootLayoutId()}, binds its ButterKnife fields and then calls
 * {@link #initWidget(Bundle)}.
 */
public abstract class ViewDelegate {
    private AppCompatActivity mvpActivity;
    private View mvpRootView;
    private Unbinder mvpUnbinder;

    /**
     * The layout resource of the screen's root.
     */
    public abstract int getRootLayoutId();

    /**
     * Runs once the root is inflated and bound; bound fields may be used here.
     */
    public void initWidget(Bundle savedInstanceState) {
    }

    /**
     * True gives the root the default page background colour.
     */
    protected boolean isSetPageBackgroundColor() {
        return true;
    }

    protected void setPageBackgroundColorWhite() {
        mvpRootView.setBackgroundColor(Color.WHITE);
    }

    /**
     * The host activity; for a fragment, the fragment's activity. Set before initWidget.
     */
    public AppCompatActivity getActivity() {
        return mvpActivity;
    }

    public View getRootView() {
        return mvpRootView;
    }

    /**
     * Sets one listener on every view with the given ids under the root.
     */
    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            mvpRootView.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * The standard bar with no back item.
     */
    public void setNavigationBarBasicStyle(NavigationBar navigationBar) {
        navigationBar.backItem(null);
    }

    /**
     * The standard bar with a back item that finishes the activity.
     */
    public void setNavigationBarBasicStyleWithBack(NavigationBar navigationBar) {
        navigationBar.backItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void setNavigationBarBasicStyleWithBack(NavigationBar navigationBar, @StringRes int title) {
        setNavigationBarBasicStyleWithBack(navigationBar);
        navigationBar.titleText(title);
    }

    public void setNavigationBarBasicStyleWithBack(NavigationBar navigationBar, String title) {
        setNavigationBarBasicStyleWithBack(navigationBar);
        navigationBar.titleText(title);
    }

    public void setNavigationBarBasicStyleWithBack(NavigationBar navigationBar, @StringRes int title,
                                                   View.OnClickListener onBackClickListener) {
        navigationBar.backItem(onBackClickListener);
        navigationBar.titleText(title);
    }

    /**
     * Framework step 1: takes the host, inflates the root (into container without attaching, for
     * fragments) and applies the page background.
     */
    public final View mvpInflateRootView(AppCompatActivity activity, LayoutInflater inflater, ViewGroup container) {
        mvpActivity = activity;
        mvpRootView = inflater.inflate(getRootLayoutId(), container, false);
        if (isSetPageBackgroundColor()) {
            mvpRootView.setBackgroundResource(R.color.pageBackgroundColor);
        }
        return mvpRootView;
    }

    /**
     * Framework step 2: binds the ButterKnife fields to the root, then initWidget.
     */
    public final void mvpBindAndInitWidget(Bundle savedInstanceState) {
        mvpUnbinder = ButterKnife.bind(this, mvpRootView);
        initWidget(savedInstanceState);
    }

    /**
     * Framework tear-down: releases the ButterKnife bindings.
     */
    public final void mvpUnbind() {
        if (mvpUnbinder != null) {
            mvpUnbinder.unbind();
            mvpUnbinder = null;
        }
    }
}
