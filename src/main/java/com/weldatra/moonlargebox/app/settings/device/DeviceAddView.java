/*
 * Builds the add-device screen, draws each device row by its add status, and switches the list
 * area between loading, empty, error and content states through a Loader registered for the
 * recycler view. The activity calls registerLoader in onCreate, before any show method, and
 * unRegisterLoader in onDestroy. Each show method also sets the visibility of the hint text above
 * the list.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

@RVItemLayout(itemLayout = R.layout.adapter_item_device_add)
public class DeviceAddView extends RVViewDelegate<Device> {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.activity_device_add_hint_tv)
    TextView mDeviceAddHintTv;
    /**
     * Kept as fields so the empty and error text can be set after their viewport is shown.
     */
    private ViewportEmpty mEmptyStatus;
    private ViewportError mErrorStatus;

    /**
     * Returns false so the base class sets no background; initRVViews sets the white background
     * itself.
     */
    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_device_add;
    }

    @Override
    public void initRVViews() {
        setPageBackgroundColorWhite();
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_device_add);
    }

    /**
     * Status 1 shows the check icon and 已添加, status 2 shows the spinner and 添加中, and any other
     * value, including 3, shows neither with 点击添加. Each branch sets both the icon and the spinner
     * visibility, because a recycled holder keeps the previous row's state.
     */
    @Override
    public void onBindView(@NonNull RVViewHolder holder, Device dataBean, int position) {
        TextView id = (TextView) holder.getViewById(R.id.adapter_item_device_add_id_tv);
        TextView connectionTv = (TextView) holder.getViewById(R.id.adapter_item_device_add_connection_tv);
        ImageView connectionIv = (ImageView) holder.getViewById(R.id.adapter_item_device_add_connection_iv);
        ProgressBar connectPb = (ProgressBar) holder.getViewById(R.id.adapter_item_device_add_connect_pb);

        id.setText(dataBean.getName());
        if (dataBean.getAddStatus() == 1) {
            connectionIv.setVisibility(View.VISIBLE);
            connectPb.setVisibility(View.INVISIBLE);
            connectionTv.setText("已添加");
        } else if (dataBean.getAddStatus() == 2) {
            connectionTv.setText("添加中");
            connectionIv.setVisibility(View.INVISIBLE);
            connectPb.setVisibility(View.VISIBLE);
        } else {
            connectionIv.setVisibility(View.INVISIBLE);
            connectPb.setVisibility(View.INVISIBLE);
            connectionTv.setText("点击添加");
        }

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
        // Loading is the default viewport, so the list area starts in the loading state until the
        // activity picks another.
        Loader loader = new Loader.Builder(mXRecyclerView).addViewport(new ViewportLoading()).addViewport(mErrorStatus).addViewport(mEmptyStatus).setDefaultViewport(ViewportLoading.class).build();
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    /**
     * The hint is hidden in the empty and error states and shown while loading or with results.
     */
    public void showEmptyViewport() {
        mDeviceAddHintTv.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("未搜索到设备");
    }

    public void showErrorViewport(String errorMess) {
        mDeviceAddHintTv.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(errorMess);
    }

    public void showLoadingViewport() {
        mDeviceAddHintTv.setVisibility(View.VISIBLE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportLoading.class);
    }

    public void showSuccessViewport() {
        mDeviceAddHintTv.setVisibility(View.VISIBLE);
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

}
