/*
 * Builds the statement screen: a navigation bar, a text view for the current day label, and list
 * rows with a title, time and amount, separated by 5 dp dividers. It also owns the loading, error
 * and empty viewports. registerLoader attaches these viewports to the list through the shared
 * LoadingHelper, and the show methods switch between them by class. The activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.weldatra.moonlargebox.app.wallet.details;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;
import com.weldatra.mvp.rv.decoration.RecyclerViewLinearDivider;

@RVItemLayout(itemLayout = R.layout.adapter_item_details)
public class DetailsView extends RVViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.tv_cur_date)
    TextView mTvCurDate;

    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_details);
        mXRecyclerView.addItemDecoration(new RecyclerViewLinearDivider.Builder(getActivity())
                .dividerColor(R.color.pageBackgroundColor)
                .dividerSize(DisplayUtils.dp2px(getActivity(), 5))
                .hasEndDivider(true).build());
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, Object o, int position) {

        TextView tvDetailsTitle = holder.getViewById(R.id.tv_details_title);
        tvDetailsTitle.setText("退还押金【321321】");
        TextView tvDetailsTime = holder.getViewById(R.id.tv_details_time);
        tvDetailsTime.setText("10:56:20");
        TextView tvDetailsMoney = holder.getViewById(R.id.tv_details_money);
        tvDetailsMoney.setText("+199");
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading mViewportNull = new ViewportLoading();
        // ViewportLoading is the default, so the list shows the loading view until showSuccess or
        // another viewport is chosen.
        Loader mLoader = new Loader.Builder(mXRecyclerView)
                .addViewport(mViewportNull)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class).build();
        // The loader is keyed by the list view itself, so unRegisterLoader and every show method
        // find it through the same mXRecyclerView.
        LoadingHelper.getHelper().register(mXRecyclerView, mLoader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    public void showErrorViewport() {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
    }

    public void showEmptyViewport() {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
    }

    public void showSuccessViewport() {
        // Replaces any state viewport with the list itself; the activity calls this before it
        // checks whether the list is empty.
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void setCurDate(String date) {
        mTvCurDate.setText(date);
    }
}
