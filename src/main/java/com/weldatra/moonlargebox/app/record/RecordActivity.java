/*
 * Shows delivery records and collect records as two pages of a ViewPager, kept in step with a
 * RadioGroup of tabs. onCreate builds the pager with the delivery fragment at index 0 and the
 * collect fragment at index 1, opens the page named by the intent's "type" extra, and checks the
 * matching radio button. Checking a button moves the pager to its page with animation. Selecting a
 * page checks its button. The soft keyboard is hidden whenever the screen pauses.
 */
package com.weldatra.moonlargebox.app.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.record.collect.CollectRecordFragment;
import com.weldatra.moonlargebox.app.record.delivery.DeliveryRecordFragment;
import com.weldatra.moonlargebox.utils.SoftInputUtil;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 立柜记录
 */
@MVPRouter(viewDelegate = RecordView.class, modelDelegate = RecordModel.class)
public class RecordActivity extends ActivityPresenterDelegate<RecordModel, RecordView> {

    /**
     * Intent extra key. Its int value picks the page that opens first.
     */
    public static final String TYPE_OF_RECORD = "type";
    /**
     * DELIVERY and COLLECT also serve as pager indices and listener cases, so they must match the
     * order in which onCreate adds the fragments.
     */
    public static final int DELIVERY = 0;
    public static final int COLLECT = 1;

    /**
     * Used when the intent has no extras or no "type" value.
     */
    private int type = DELIVERY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Fragment> datasource = new ArrayList<>();
        datasource.add(new DeliveryRecordFragment());
        datasource.add(new CollectRecordFragment());

        RecordFragmentPagerAdapter adapter = new RecordFragmentPagerAdapter(getSupportFragmentManager(), datasource);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            type = bundle.getInt(TYPE_OF_RECORD, DELIVERY);

        // The listeners are attached only after setCurrentItem, so this first positioning does not
        // pass through them.
        mViewDelegate.mVpRecordContainer.setAdapter(adapter);
        mViewDelegate.mVpRecordContainer.setCurrentItem(type);
        mViewDelegate.mVpRecordContainer.addOnPageChangeListener(new PageChangeListener());
        mViewDelegate.mRgRecordContainer.setOnCheckedChangeListener(new CheckedChangeListener());
        // Any type other than DELIVERY checks the collect button. For example, type 1 checks
        // rb_record_collect, and the checked listener then calls setCurrentItem(COLLECT, true).
        if (type == DELIVERY) mViewDelegate.mRgRecordContainer.check(R.id.rb_record_delivery);
        else mViewDelegate.mRgRecordContainer.check(R.id.rb_record_collect);
    }

    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_record_delivery:
                    mViewDelegate.mVpRecordContainer.setCurrentItem(RecordActivity.DELIVERY, true);
                    break;
                case R.id.rb_record_collect:
                    mViewDelegate.mVpRecordContainer.setCurrentItem(RecordActivity.COLLECT, true);
                    break;
                // Ids of other views are ignored, and the pager stays where it is.
                default:
                    break;
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist because the adapter holds exactly two fragments.
            switch (position) {
                case RecordActivity.DELIVERY:
                    mViewDelegate.mRgRecordContainer.check(R.id.rb_record_delivery);
                    break;
                case RecordActivity.COLLECT:
                    mViewDelegate.mRgRecordContainer.check(R.id.rb_record_collect);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 用于控制立柜记录界面中的Tab切换
     */
    public class RecordFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The list built in onCreate. Its order defines which page each index shows.
         */
        List<Fragment> fragments;

        public RecordFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in onCreate rather than building a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any open soft keyboard tied to the root view when the screen pauses.
        SoftInputUtil.hideSoftInput(this, mViewDelegate.getRootView());
    }
}
