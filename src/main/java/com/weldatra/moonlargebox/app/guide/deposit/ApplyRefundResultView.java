/*
 * Lays out the refund result screen: a navigation bar and three label/value rows for requester,
 * deposit amount and request time. initWidget styles all three rows and fills in the time. The
 * requester and amount rows start empty until setItems supplies them.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.os.Bundle;
import android.support.annotation.ColorRes;

import butterknife.BindView;

import com.weldatra.basics.view.grouplist.GroupListItemAccessoryView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.view.ViewDelegate;

public class ApplyRefundResultView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.gliv_apply_user)
    GroupListItemAccessoryView mGlivUser;
    @BindView(R.id.gliv_apply_amount)
    GroupListItemAccessoryView mGlivAmount;
    @BindView(R.id.gliv_apply_date)
    GroupListItemAccessoryView mGlivDate;

    /**
     * Applies one shared style: size-15 title and detail text and a groundColor9 title, with the
     * detail colour passed in as a colour resource.
     */
    private void setItem(GroupListItemAccessoryView view, String titleText, String detailText, @ColorRes int detailTextColor) {
        view.titleText(titleText).titleTextSize(15).titleTextColor(R.color.groundColor9)
                .detailText(detailText).detailTextColor(detailTextColor).detailTextSize(15);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_apply_refund_result;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_apply_success);
        // The labels mean "requester", "deposit amount" and "refund request time".
        setItem(mGlivUser, "发起人", "", R.color.blackColor1);
        setItem(mGlivAmount, "押金金额", "", R.color.blackColor1);
        // The time is taken when the view initializes, and it is the only row filled here.
        setItem(mGlivDate, "申请退押金时间", FormatUtils.formatNowDate(), R.color.groundColor9);
    }

    public void setItems(String name, String amount) {
        // Changes only the detail texts; the titles and colours set in initWidget stay.
        mGlivUser.detailText(name);
        mGlivAmount.detailText(amount);
    }
}
