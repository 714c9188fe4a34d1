/*
 * Shows three splash fragments in a ViewPager. initWidget builds the fragment list, then gives the
 * pager an adapter that reads that list. The list must therefore exist before the adapter is set,
 * and its size is the page count.
 */
package com.weldatra.moonlargebox.app.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.splash.view.Splash1Fragment;
import com.weldatra.moonlargebox.app.splash.view.Splash2Fragment;
import com.weldatra.moonlargebox.app.splash.view.Splash3Fragment;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class SplashView extends ViewDelegate {
    @BindView(R.id.splash_vp_container)
    ViewPager mViewPager;


    private List<Fragment> fragments;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public void initWidget(Bundle rootContainerSavedState) {
        super.initWidget(rootContainerSavedState);
        fragments = new ArrayList<>();
        fragments.add(new Splash1Fragment());
        fragments.add(new Splash2Fragment());
        fragments.add(new Splash3Fragment());


        // The adapter uses the host activity's support fragment manager and returns the same
        // stored fragment instance for each position.
        mViewPager.setAdapter(new SplashPagerAdapter(getActivity().getSupportFragmentManager()));


    }


    /**
     * An inner class so it can read the outer fragments field directly.
     */
    class SplashPagerAdapter extends FragmentPagerAdapter {

        public SplashPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
