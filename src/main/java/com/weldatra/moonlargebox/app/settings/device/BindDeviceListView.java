/*
 * Renders the device list screen: a RecyclerView whose rows show a device's name, connection state
 * and battery text, a header with the device count, and separate containers for the list and the
 * empty state. The activity drives it: registerLoader attaches loading, error and empty viewports
 * to the RecyclerView, and after each load one of showSuccessViewport, showEmptyViewport or
 * showErrorViewport decides which containers, button and viewport are visible. setDeviceNumber
 * needs the header made in initRVViews, and showErrorViewport needs the error viewport made in
 * registerLoader, so those must run first.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

/**
 * Each list row is inflated from adapter_item_device and filled in onBindView.
 */
@RVItemLayout(itemLayout = R.layout.adapter_item_device)
public class BindDeviceListView extends RVViewDelegate<Device> {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.activity_bind_device_list_not_empty_rl)
    RelativeLayout mBindDeviceListNotEmptyRl;
    @BindView(R.id.activity_bind_device_list_empty_ll)
    LinearLayout mBindDeviceListEmptyLl;
    @BindView(R.id.activity_bind_device_list_add_btn)
    Button mBindDeviceListAddBtn;

    private ViewportEmpty mEmptyStatus;
    /**
     * Created in registerLoader and given a new icon, message and retry listener on each
     * showErrorViewport call.
     */
    private ViewportError mErrorStatus;

    /**
     * Count label inside the list header; it is found by hand in initRVViews because the header is
     * inflated there rather than bound.
     */
    private TextView mTvDeviceNumber;

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bind_device_list;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_device_list);

        // Passing the RecyclerView as parent with attachToRoot false gives the header proper
        // layout params while leaving addHeaderView to attach it.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_bind_device_number, mXRecyclerView, false);
        mTvDeviceNumber = (TextView) header.findViewById(R.id.tv_device_number);
        mXRecyclerView.addHeaderView(header);
    }

    /**
     * The row title is the alias, or the name when the alias is null or empty, since
     * TextUtils.isEmpty treats both cases alike.
     */
    @Override
    public void onBindView(@NonNull RVViewHolder holder, Device bean, int position) {
        ((TextView) holder.getViewById(R.id.tv_device_id)).setText(String.valueOf(TextUtils.isEmpty(bean.getAlias()) ? bean.getName() : bean.getAlias()));
        TextView electricQuantityTv = (TextView) holder.getViewById(R.id.adapter_item_device_electric_quantity_tv);
        TextView deviceConnectionTab = (TextView) holder.getViewById(R.id.tv_device_connection);
        String connectionStatus;
        String electricQuantity;
        // A connected row shows the connected label and the int stored under power plus a percent
        // sign, so a stored 80 reads 80%; any other row shows the unconnected label and an
        // unknown-battery text. The level is one stored value, not looked up per device.
        if (bean.isConnected()) {
            connectionStatus = "已连接";
            electricQuantity = SpUtils.getInt(getActivity(), "power") + "%";
        } else {
            connectionStatus = "未连接";
            electricQuantity = "电量未知";
        }
        deviceConnectionTab.setText(connectionStatus);
        electricQuantityTv.setText(electricQuantity);
    }

    /**
     * Both scroll hooks are left empty; the rows here set only text.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * 注册，设置页面的加载状态
     */
    public void registerLoader() {
        //设置缺省页
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        // The loader wraps mXRecyclerView and starts on the loading viewport, which stays until
        // showSuccessViewport or showErrorViewport switches it.
        Loader loader = new Loader.Builder(mXRecyclerView)
                //添加 Loading，Error，Empty 状态，默认的缺省页为 loading
                .addViewport(new ViewportLoading())
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        // Registering under mXRecyclerView lets the show methods and unRegisterLoader reach this
        // loader through that same view.
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void unRegisterLoader() {
        // Called from the activity's onDestroy to drop the registration made in registerLoader.
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    public void showEmptyViewport() {
        // The empty state swaps whole containers and leaves the loader's current viewport as it
        // was.
        mBindDeviceListNotEmptyRl.setVisibility(View.GONE);
        mBindDeviceListEmptyLl.setVisibility(View.VISIBLE);
    }

    public void showErrorViewport(String msg, ViewportClickListener viewportClickListener) {
        // The list container stays visible so that the error viewport inside it can show, while
        // the add button and the empty layout are hidden.
        mBindDeviceListNotEmptyRl.setVisibility(View.VISIBLE);
        mBindDeviceListAddBtn.setVisibility(View.GONE);
        mBindDeviceListEmptyLl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        // Icon, message and retry listener are reset on each error, so the newest retry callback
        // replaces the previous one.
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        mErrorStatus.setErrorText(msg);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    public void showSuccessViewport() {
        mBindDeviceListNotEmptyRl.setVisibility(View.VISIBLE);
        // Brings back the add button that showErrorViewport hid, and switches the loader to the
        // list content.
        mBindDeviceListAddBtn.setVisibility(View.VISIBLE);
        mBindDeviceListEmptyLl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void setDeviceNumber(int number) {
        // Needs mTvDeviceNumber from initRVViews; the number is shown as plain digits.
        mTvDeviceNumber.setText(String.valueOf(number));
    }
}
