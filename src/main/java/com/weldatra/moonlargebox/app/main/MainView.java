/*
 * Owns the tab bar views and the four tab fragments in main_switch_fl. Each fragment is added once
 * at start-up, tagged with its class name so that one restored after recreation is reused instead
 * of duplicated; later switches only hide the current fragment and show another. Tab indices are 0
 * open box, 1 mall, 2 record, 3 my, and selecting tabs 1 to 3 also posts RxBus events asking those
 * screens to refresh.
 */
package com.weldatra.moonlargebox.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.main.fragment.MallFragment;
import com.weldatra.moonlargebox.app.main.fragment.MyFragment;
import com.weldatra.moonlargebox.app.main.fragment.NewOpenDockerFragment;
import com.weldatra.moonlargebox.app.main.fragment.NewRecordFragment;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshOpenBoxRecord;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshMall;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * des：UI视图层
 */

public class MainView extends ViewDelegate {

    @BindView(R.id.main_open_box_ll)
    LinearLayout mOpenBoxLl;
    @BindView(R.id.main_open_box_record_ll)
    LinearLayout mRecordLl;
    @BindView(R.id.main_mall_ll)
    LinearLayout mMallLl;
    @BindView(R.id.main_my_ll)
    LinearLayout mMyLl;

    /**
     * A fragment's position in this list is the tab index used by updateTabIndicator and
     * switchFragment(int).
     */
    private List<Fragment> mFragmentList;
    /**
     * The fragment last shown; switchFragment(Fragment) hides it before showing or adding another.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {

        mFragmentList = new ArrayList<>();
        // The manager must be set before findRestoredOr runs, since that lookup depends on it.
        mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentList.add(findRestoredOr(new NewOpenDockerFragment()));
        mFragmentList.add(findRestoredOr(new MallFragment()));
        mFragmentList.add(findRestoredOr(new NewRecordFragment()));
        mFragmentList.add(findRestoredOr(new MyFragment()));
        addAllFragment(mFragmentList);
        // Only the indicator is set here; fragment 0 is already visible because addAllFragment
        // adds it last.
        updateTabIndicator(0);
    }

    /**
     * Returns the fragment the manager already holds under this class name, as after the activity
     * is recreated, or else the new instance passed in, which is then left unused.
     */
    private Fragment findRestoredOr(Fragment fragment) {
        Fragment restored = mFragmentManager.findFragmentByTag(fragment.getClass().getName());
        return restored != null ? restored : fragment;
    }

    private void addAllFragment(List<Fragment> fragmentList) {
        // Adds from index 3 down to 0 so each add hides the one before it and fragment 0 ends up
        // visible and current; the loop assumes exactly four entries.
        for (int i = 3; i >= 0; i--) {
            switchFragment(fragmentList.get(i));
        }
    }

    /**
     * A fragment not yet added is added with its class name as tag, which findRestoredOr relies
     * on; an added one is just shown. The current fragment, if any, is hidden either way.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment).add(R.id.main_switch_fl, fragment, fragment.getClass().getName());
            } else {
                transaction.add(R.id.main_switch_fl, fragment, fragment.getClass().getName());
            }
        } else {
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment).show(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch happen after state has been saved without
        // throwing, at the cost that such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * Exactly one tab ends up selected; any index other than 1, 2 or 3, negatives included,
     * selects the first tab. The refresh events are posted on every call, even when that tab was
     * already selected.
     */
    public void updateTabIndicator(int index) {
        switch (index) {
            case 1:
                mOpenBoxLl.setSelected(false);
                mMallLl.setSelected(true);
                mRecordLl.setSelected(false);
                mMyLl.setSelected(false);
                //RxBus更新
                RxBus.getInstance().post(new NeedToRefreshMall());
                break;
            case 2:
                mOpenBoxLl.setSelected(false);
                mMallLl.setSelected(false);
                mRecordLl.setSelected(true);
                mMyLl.setSelected(false);
                //RxBus更新
                RxBus.getInstance().post(new NeedRefreshOpenBoxRecord());
                break;
            case 3:
                mOpenBoxLl.setSelected(false);
                mMallLl.setSelected(false);
                mRecordLl.setSelected(false);
                mMyLl.setSelected(true);
                RxBus.getInstance().post(new NeedToRefresh());
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                break;
            default:
                mOpenBoxLl.setSelected(true);
                mMallLl.setSelected(false);
                mRecordLl.setSelected(false);
                mMyLl.setSelected(false);
                break;
        }

    }

    public void switchFragment(int index) {
        // Out-of-range indices are ignored, and choosing the fragment already shown commits no
        // transaction.
        if (index >= 0 && index < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(index);
            if (mCurrentFragment != fragment) {
                switchFragment(fragment);
            }
        }
    }
}
