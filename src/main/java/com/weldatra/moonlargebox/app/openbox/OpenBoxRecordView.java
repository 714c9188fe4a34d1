/*
 * Shows a list of box-opening records, one row per OpenBoxInfo, and switches the list area between
 * loading, error, empty and content states. The base RVViewDelegate supplies mXRecyclerView.
 * initRVViews styles the navigation bar and adds item spacing, and onBindView fills each row.
 * registerLoader must run before the show*Viewport methods, because it creates the error and empty
 * viewports they configure and registers the loader with LoadingHelper. unRegisterLoader removes
 * that registration under the same recycler view key.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.OpenBoxInfo;
import com.weldatra.moonlargebox.view.SpacesItemDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Supplies the row layout inflated for each record, while getRootLayoutId supplies the screen
 * layout holding the list.
 */
@RVItemLayout(itemLayout = R.layout.adapter_item_open_box_record)
public class OpenBoxRecordView extends RVViewDelegate<OpenBoxInfo> {

    /**
     * These two are kept so the show methods can set text and a click listener on the same
     * instances the loader holds. Both stay null until registerLoader runs.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_open_box_record;
    }

    @Override
    public void initRVViews() {
        //设置导航栏样式
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_open_box_record);
        final int spacingInPixels = 16;
        mXRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

    }

    @Override
    public void onBindView(@NonNull RVViewHolder viewHolder, OpenBoxInfo openBoxInfo, int position) {

        // Row views are looked up through the view holder on every bind, so each row reflects the
        // record at this position.
        TextView mOpenBoxNoTextView = viewHolder.getViewById(R.id.item_open_box_no_tv);
        TextView mOpenBoxTimeTextView = viewHolder.getViewById(R.id.item_open_box_time_tv);
        TextView mOpenBoxTimeHMSTextView = viewHolder.getViewById(R.id.item_open_box_time_hms_t);
        TextView mOpenBoxOperateNameTextView = viewHolder.getViewById(R.id.item_open_box_operate_name_tv);
        TextView mOpenBoxOperateMobileTextView = viewHolder.getViewById(R.id.item_open_box_operate_mobile_tv);
        mOpenBoxNoTextView.setText(openBoxInfo.getLockNo());
        // Date(long) reads getInsertTime as epoch milliseconds. The same instant is split into a
        // date view and a time-of-day view, both formatted in the device's default time zone and
        // locale.
        mOpenBoxTimeTextView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(openBoxInfo.getInsertTime())));
        mOpenBoxTimeHMSTextView.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(openBoxInfo.getInsertTime())));
        mOpenBoxOperateNameTextView.setText(openBoxInfo.getMemberName());
        mOpenBoxOperateMobileTextView.setText(openBoxInfo.getMobile());
    }

    public void registerLoader() {
        // 初始化页面 ViewPort
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        // The loading viewport is the default, so the list shows as loading until another viewport
        // or showSuccess is chosen.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(new ViewportLoading())
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();

        // The recycler view is the registration key, and the show and unRegister calls pass the
        // same view to reach this loader.
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void showEmptyViewport(ViewportClickListener viewportClickListener) {
        // The viewport is switched first and then filled in. The text and listener go onto the
        // mEmptyStatus instance that was added to the loader.
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    public void showErrorViewport(String errorText, ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(errorText);
        mErrorStatus.setViewClickListener(viewportClickListener);

    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    /**
     * Both scroll hooks required by the base class have empty bodies, so fast scrolling does
     * nothing special on this screen.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }
}
