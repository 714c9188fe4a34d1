/*
 * Lays out the company list as a three-column grid in which each cell shows only the company icon
 * loaded from its URL, and sets the navigation title for the current mode. It wraps the recycler
 * view in a Loader with loading, error and empty viewports, registered in the shared LoadingHelper
 * under that recycler view. The activity switches states through the show methods and calls
 * unRegisterLoader when it is destroyed. mNavigationBar is filled in by
 * ExpressCompanyListView_ViewBinding.
 */
package com.weldatra.moonlargebox.app.express;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.ExpressCompany;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

@RVItemLayout(itemLayout = R.layout.adapter_item_express_company)
public class ExpressCompanyListView extends RVViewDelegate<ExpressCompany> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    /**
     * Uses the certification title when opened for certification and the company-list title
     * otherwise; the same bar with a back button is used in both modes.
     */
    public void changeNavigationTitle(boolean isEvpiShowInto) {
        setNavigationBarBasicStyleWithBack(isEvpiShowInto ? mNavigationBar : mNavigationBar, isEvpiShowInto ? R.string.title_certification_evpi : R.string.title_express_company_list);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_express_company_list;
    }

    @Override
    public void initRVViews() {
    }

    /**
     * Only the icon is bound; the company name is not shown in the cell.
     */
    @Override
    public void onBindView(@NonNull RVViewHolder rvViewHolder, ExpressCompany expressCompany, int position) {
        ImageView imageView = (ImageView) rvViewHolder.getViewById(R.id.iv_item_company);
        ImageLoaderProxy.loadImageFromUrl(getActivity(), expressCompany.iconUrl, imageView);
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * Loading is the default viewport, so the grid shows the loading state until the first fetch
     * calls a show method. Registration is keyed by mXRecyclerView, which the show methods and
     * unRegisterLoader reuse to find the same loader.
     */
    public void registerLoader() {
        ViewportError viewportError = new ViewportError();
        ViewportEmpty viewportEmpty = new ViewportEmpty();
        ViewportLoading viewportLoading = new ViewportLoading();
        Loader loader = new Loader.Builder(mXRecyclerView).addViewport(viewportLoading)
                .addViewport(viewportError)
                .addViewport(viewportEmpty)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void showEmptyViewport() {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
    }

    public void showErrorViewport() {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    /**
     * Must match registerLoader, using the same recycler view as the key.
     */
    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }
}
