/*
 * Shows one of four order lists under a tab bar. Each list is a PackageOrderFragment whose
 * arguments carry a state name: WAIT_PAY, WAIT_SEND, WAIT_COMFIRM, or an empty string for all
 * orders. initWidget builds the fragments in tab order, reads the start tab from the intent and
 * shows it. Later tab changes add a fragment to the container on its first visit and afterwards
 * only hide and show. mCurrentFragment tracks the visible fragment, and the four Indicator views
 * mark the selected tab and show counts.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.delivery.fragment.PackageOrderFragment;
import com.weldatra.moonlargebox.entity.AppointmentEnum;
import com.weldatra.moonlargebox.view.Indicator;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class PackageOrderView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.exchnage_in_goods_unhandled_v)
    Indicator mUnhandledV;
    @BindView(R.id.exchnage_in_goods_undelivered_v)
    Indicator mUndeliveredV;
    @BindView(R.id.exchnage_in_goods_unreceived_v)
    Indicator mUnreceivedV;
    @BindView(R.id.exchnage_in_goods_all_v)
    Indicator mAllV;

    /**
     * Taken from the host activity in initWidget and used for every tab transaction.
     */
    private FragmentManager mFragmentManager;
    /**
     * The fragment shown last; it is null only before the first switch, which is why the
     * transaction code checks it before hiding.
     */
    private Fragment mCurrentFragment;

    /**
     * Index order is tab order (0 WAIT_PAY, 1 WAIT_SEND, 2 WAIT_COMFIRM, 3 all), matching the
     * positions in updateTabIndicator.
     */
    private List<Fragment> mFragmentList;
    private int type = 0;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_package_order;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_package_order);
        mFragmentList = new ArrayList<>();
        mFragmentManager = getActivity().getSupportFragmentManager();
        // A missing extra starts on tab 0, and switchFragmentByType also maps any unknown value to
        // tab 0.
        type = getActivity().getIntent().getIntExtra("order_tab_state", 0);

        PackageOrderFragment payFragment = new PackageOrderFragment();
        Bundle payBundle = new Bundle();
        payBundle.putString("package_order_state", AppointmentEnum.WAIT_PAY.name());
        payFragment.setArguments(payBundle);

        PackageOrderFragment deliveredFragment = new PackageOrderFragment();
        Bundle deliveredBundle = new Bundle();
        deliveredBundle.putString("package_order_state", AppointmentEnum.WAIT_SEND.name());
        deliveredFragment.setArguments(deliveredBundle);

        PackageOrderFragment unfinishedFragment = new PackageOrderFragment();
        Bundle unfinishedBundle = new Bundle();
        unfinishedBundle.putString("package_order_state", AppointmentEnum.WAIT_COMFIRM.name());
        unfinishedFragment.setArguments(unfinishedBundle);

        PackageOrderFragment allFragment = new PackageOrderFragment();
        Bundle allBundle = new Bundle();
        allBundle.putString("package_order_state", "");
        allFragment.setArguments(allBundle);

        mFragmentList.add(payFragment);
        mFragmentList.add(deliveredFragment);
        mFragmentList.add(unfinishedFragment);
        mFragmentList.add(allFragment);
        switchFragmentByType(type);
    }

    /**
     * A count of zero or less leaves the badge unchanged, so a badge set earlier keeps its old
     * number when the count drops to 0.
     */
    public void setUndeliveredCounts(int count) {
        if (count > 0) mUndeliveredV.setCountsText(String.valueOf(count));
    }

    public void setUnhandledCounts(int count) {
        if (count > 0) mUnhandledV.setCountsText(String.valueOf(count));
    }

    public void setUnreceivedCounts(int count) {
        if (count > 0) mUnreceivedV.setCountsText(String.valueOf(count));
    }

    /**
     * Ignores positions outside the list and the tab already showing. It does not move the tab
     * highlight; that is left to updateTabIndicator.
     */
    public void switchFragment(int position) {
        if (position >= 0 && position < mFragmentList.size()) {
            Fragment mFragment = mFragmentList.get(position);
            if (mCurrentFragment != mFragment) {
                switchFragment(mFragment);
            }
        }
    }

    /**
     * Maps the intent value to a list position: 1, 2 and 3 keep their value, and anything else,
     * such as -1 or 7, becomes 0. Unlike switchFragment(int), it also moves the tab highlight and
     * switches even when that fragment is already current.
     */
    public void switchFragmentByType(int type) {
        int position = 0;
        switch (type) {
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
            case 3:
                position = 3;
                break;
            default:
                position = 0;
                break;
        }
        switchFragment(mFragmentList.get(position));
        updateTabIndicator(position);
    }

    private void switchFragment(Fragment to) {
        // On its first visit a fragment is added to the container, hiding the current one if any.
        // Later visits only hide the current one and show the target, so each fragment keeps its
        // state across tab changes.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!to.isAdded()) {
            if (mCurrentFragment != null)
                transaction = transaction.hide(mCurrentFragment);
            transaction = transaction.add(R.id.package_order_container_fl, to);
        } else {
            if (mCurrentFragment != null) {
                transaction = transaction.hide(mCurrentFragment).show(to);
            } else {
                transaction = transaction.add(R.id.package_order_container_fl, to);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved; the change is then not kept if that state is restored later.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = to;
    }

    /**
     * After each call exactly one indicator is selected; an unknown position selects the first.
     */
    public void updateTabIndicator(int position) {
        switch (position) {
            case 0:
                showUnhandled();
                break;
            case 1:
                showUndelivered();
                break;
            case 2:
                showUnreceived();
                break;
            case 3:
                showAll();
                break;
            default:
                showUnhandled();
                break;
        }
    }

    private void showUnhandled() {
        mUnhandledV.setSelected(true);
        mUndeliveredV.setSelected(false);
        mUnreceivedV.setSelected(false);
        mAllV.setSelected(false);
    }

    private void showUndelivered() {
        mUnhandledV.setSelected(false);
        mUndeliveredV.setSelected(true);
        mUnreceivedV.setSelected(false);
        mAllV.setSelected(false);
    }

    private void showUnreceived() {
        mUnhandledV.setSelected(false);
        mUndeliveredV.setSelected(false);
        mUnreceivedV.setSelected(true);
        mAllV.setSelected(false);
    }

    private void showAll() {
        mUnhandledV.setSelected(false);
        mUndeliveredV.setSelected(false);
        mUnreceivedV.setSelected(false);
        mAllV.setSelected(true);
    }
}
