/*
 * Displays a fixed grid of six record categories and opens the matching record activity when a
 * cell is tapped. onCreate builds the RecordImage list, hands it to RecordListView to draw the
 * grid, and registers a listener. That listener maps each item's numeric type to an activity. The
 * numbers 1 to 6 in addDatas must match the case labels in the switch.
 */
package com.weldatra.moonlargebox.app.record;

import android.content.Intent;
import android.os.Bundle;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.record.AppointmentRecordActivity;
import com.weldatra.moonlargebox.app.mybox.record.CashRecordActivity;
import com.weldatra.moonlargebox.app.record.collect.CollectRecordActivity;
import com.weldatra.moonlargebox.app.record.delivery.DeliveryRecordActivity;
import com.weldatra.moonlargebox.app.wallet.WithdrawalRecordActivity;
import com.weldatra.moonlargebox.app.wallet.recharge.RechargeRecordActivity;
import com.weldatra.moonlargebox.entity.RecordImage;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * MVPRouter ties this presenter to RecordListModel and RecordListView. The view delegate is
 * reached through mViewDelegate.
 */
@MVPRouter(modelDelegate = RecordListModel.class, viewDelegate = RecordListView.class)
public class RecordListActivity extends ActivityPresenterDelegate<RecordListModel, RecordListView> {
    private List<RecordImage> mRecordImageList;

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled before setGridlayoutDatas, because the grid is built once from its
        // contents and is not rebuilt later.
        mRecordImageList = new ArrayList<>();
        addDatas();

        mViewDelegate.setGridlayoutDatas(mRecordImageList);
        // The listener is registered after the grid is built. This works because RecordListView
        // reads the listener at click time, not when the cells are created.
        mViewDelegate.setOnItemClickListener(new RecordListView.ItemClickListener() {

            @Override
            public void onItemClick(int id) {
                Intent intent = null;
                switch (id) {
                    case 1:
                        intent = new Intent(RecordListActivity.this, CollectRecordActivity.class);
                        Go.startActivity(RecordListActivity.this, intent);
                        break;

                    case 2:
                        intent = new Intent(RecordListActivity.this, DeliveryRecordActivity.class);
                        Go.startActivity(RecordListActivity.this, intent);
                        break;

                    case 3:

                        intent = new Intent(RecordListActivity.this, WithdrawalRecordActivity.class);
                        Go.startActivity(RecordListActivity.this, intent);
                        break;

                    case 4:
                        intent = new Intent(RecordListActivity.this, RechargeRecordActivity.class);
                        Go.startActivity(RecordListActivity.this, intent);
                        break;

                    case 5:
                        intent = new Intent(RecordListActivity.this, CashRecordActivity.class);
                        Go.startActivity(RecordListActivity.this, intent);
                        break;

                    case 6:
                        intent = new Intent(RecordListActivity.this, AppointmentRecordActivity.class);
                        Go.startActivity(RecordListActivity.this, intent);
                        break;

                    // An id with no case is ignored, so adding a grid item without a matching case
                    // makes that cell do nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Item order sets grid position. With three columns, the first three entries form the top row
     * and the last three the second row.
     */
    private void addDatas() {
        mRecordImageList.add(new RecordImage(R.drawable.ic_collect_record, "揽件记录", 1));
        mRecordImageList.add(new RecordImage(R.drawable.ic_delivery_record, "派件记录", 2));
        mRecordImageList.add(new RecordImage(R.drawable.ic_withdraw_record, "提现记录", 3));
        mRecordImageList.add(new RecordImage(R.drawable.ic_recharge_record, "充值记录", 4));
        mRecordImageList.add(new RecordImage(R.drawable.ic_cash_record, "兑现记录", 5));
        mRecordImageList.add(new RecordImage(R.drawable.ic_subscribe_record, "预约记录", 6));
    }

}
