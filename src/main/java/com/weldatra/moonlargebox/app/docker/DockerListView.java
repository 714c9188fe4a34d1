/*
 * Renders the paged DockerInfo list: each row uses the layout named in the annotation, and
 * onBindView fills its four text fields. Above the list sits a header with the total count. It is
 * shown with the success viewport and hidden for the empty and error viewports. registerLoader
 * must run before showEmptyViewport or showErrorViewport, since those configure the viewport
 * objects it creates, and unRegisterLoader releases the same recycler view.
 */
package com.weldatra.moonlargebox.app.docker;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.DockerInfo;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RVItemLayout(itemLayout = R.layout.adapter_item_docker_list)
public class DockerListView extends RVViewDelegate<DockerInfo> {
    /**
     * These three fields are assigned by DockerListView_ViewBinding, so they stay package-private.
     */
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.docker_list_total_num_tv)
    TextView mTotalNumTv;

    @BindView(R.id.docker_list_header_ll)
    LinearLayout mHeaderLl;


    private ViewportEmpty mEmptyStatus;
    private ViewportError mErrorStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_docker_list;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_docker_list);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, DockerInfo item, int position) {
        TextView modelTv = (TextView) holder.getViewById(R.id.item_docker_list_model_tv);
        TextView idTv = (TextView) holder.getViewById(R.id.item_docker_list_id_tv);
        TextView useNumTv = (TextView) holder.getViewById(R.id.item_docker_list_use_num_tv);
        TextView useTimeTv = (TextView) holder.getViewById(R.id.item_docker_list_use_time_tv);


        // A missing name or lock number shows as an empty string, and a missing use count shows as
        // 0.
        modelTv.setText(item.getName() == null ? "" : item.getName());
        idTv.setText(item.getLockNo() == null ? "" : item.getLockNo());
        useNumTv.setText(item.getUseAmount() == null ? "0" : item.getUseAmount());
        // The pattern puts the date on one line and the time on the next; a new formatter is made
        // for each row, using the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd\nHH:mm:ss", Locale.getDefault());
        useTimeTv.setText(simpleDateFormat.format(item.getLastUseDate()));
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * Receives the total from the paged response as text.
     */
    public void setTotalNum(String totalNum) {
        mTotalNumTv.setText(totalNum);
    }

    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loading = new ViewportLoading();
        // mXRecyclerView is the list view inherited from the base class; the loader is registered
        // against it with loading as the default viewport.
        Loader loader = new Loader.Builder(this.mXRecyclerView)
                .addViewport(loading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(this.mXRecyclerView, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(this.mXRecyclerView);
    }

    public void showSuccessViewport() {
        // Shows the total-count header again after an empty or error state hid it.
        mHeaderLl.setVisibility(View.VISIBLE);
        LoadingHelper.getHelper().showSuccess(this.mXRecyclerView);
    }

    public void showEmptyViewport(ViewportClickListener listener) {
        // The header is hidden so only the empty viewport shows; its image, text and tap listener
        // are set after switching, so the latest listener wins.
        mHeaderLl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(this.mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        mEmptyStatus.setViewClickListener(listener);
    }

    public void showErrorViewport(String error, ViewportClickListener listener) {
        mHeaderLl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(this.mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        mErrorStatus.setErrorText(error);
        mErrorStatus.setViewClickListener(listener);
    }
}
