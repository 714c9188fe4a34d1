/*
 * Renders the refund-reason list. The class annotation names each row's layout, getRootLayoutId
 * supplies the screen layout, initRVViews gives the navigation bar a back button and title, and
 * onBindView writes each Reason's content into its row. The two quick-scroll hooks are empty.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Reason;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

@RVItemLayout(itemLayout = R.layout.adapter_item_cancel_subscribe_reason)
public class ApplyRefundDepositView extends RVViewDelegate<Reason> {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_apply_refund_deposit;
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_apply_refund_deposit);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, Reason data, int position) {
        // The text view is looked up in the row layout named on the class; a null content shows as
        // empty text.
        TextView tvContent = holder.getViewById(R.id.tv_content);
        tvContent.setText(data.content);
    }
}
