/*
 * View delegate for the record list. It inflates the record layout, fills each row from an
 * OpenBoxInfo, and drives a Loader that switches the RecyclerView between loading, error, empty
 * and content states. registerLoader must run before showEmptyViewport or showErrorViewport,
 * because those methods configure the viewport objects it creates; unRegisterLoader undoes the
 * registration. The today-count header is hidden while the error or empty viewport is up and shown
 * again with content.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.OpenBoxInfo;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RVItemLayout(itemLayout = R.layout.adapter_item_open_box_record)
public class RecordView extends RVViewDelegate<OpenBoxInfo> {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.record_today_open_box_num_tv)
    TextView mTodayOpenBoxNumTv;
    @BindView(R.id.record_today_open_num_ll)
    LinearLayout mTodayOpenNumLl;

    private List<String> mTypes;
    private List<List<String>> mMonths;
    private List<String> mYears;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyle(mNavigationBar);
        mNavigationBar.titleText(R.string.title_record);
    }

    /**
     * Created in registerLoader and kept so the show methods can set their image, text and click
     * listener.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @Override
    public void onBindView(@NonNull RVViewHolder holder, OpenBoxInfo openBoxInfo, int position) {
        TextView openBoxNoTv = (TextView) holder.getViewById(R.id.item_open_box_no_tv);
        TextView openBoxTimeTv = (TextView) holder.getViewById(R.id.item_open_box_time_tv);
        TextView openBoxTimeHMSTv = (TextView) holder.getViewById(R.id.item_open_box_time_hms_t);
        TextView operateNameTv = (TextView) holder.getViewById(R.id.item_open_box_operate_name_tv);
        TextView operateMobileTv = (TextView) holder.getViewById(R.id.item_open_box_operate_mobile_tv);

        openBoxNoTv.setText(openBoxInfo.getLockNo());
        // getInsertTime is read as epoch milliseconds. The date and the time of day go to separate
        // views, both formatted with the device's default time zone and locale.
        openBoxTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(openBoxInfo.getInsertTime())));
        openBoxTimeHMSTv.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(openBoxInfo.getInsertTime())));
        operateNameTv.setText(openBoxInfo.getMemberName());
        operateMobileTv.setText(openBoxInfo.getMobile());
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
        ViewportLoading loading = new ViewportLoading();

        // The loader wraps mXRecyclerView and starts on the loading viewport until a show method
        // switches it.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(loading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();

        // The loader is registered against the RecyclerView, which the show and unregister calls
        // pass to find it again.
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void setTodayOpenBoxNum(String num) {
        mTodayOpenBoxNumTv.setText(num);
    }

    public void showEmptyViewport(ViewportClickListener viewportClickListener) {
        // Hides the today-count header so it does not stay visible over the empty state.
        mTodayOpenNumLl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        // The listener runs when the empty viewport is tapped; RecordFragment passes a
        // reset-and-reload action.
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    public void showErrorViewport(String msg, ViewportClickListener viewportClickListener) {
        mTodayOpenNumLl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        // msg is the failure text from the request and is shown unchanged; RecordFragment's
        // listener retries the failed page.
        mErrorStatus.setErrorText(msg);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    public void showSuccessViewport() {
        // Brings the today-count header back, since both the empty and the error viewports hide
        // it.
        mTodayOpenNumLl.setVisibility(View.VISIBLE);
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }
}
