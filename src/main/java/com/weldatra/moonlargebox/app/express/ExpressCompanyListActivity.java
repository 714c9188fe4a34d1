/*
 * Shows a grid of express companies fetched from the server and acts on a tapped company in one of
 * two modes, chosen by the "IsInto" intent extra. In certification mode, the identity fields
 * passed in by the caller are sent with the chosen company. On success the app moves to
 * MainActivity and finishes the earlier certification and login screens. Otherwise the company is
 * only changed, and its name is returned to the caller as the activity result. Both successful
 * paths post NeedToRefresh on RxBus, and onCreate registers the loader before the first fetch
 * because the fetch callbacks switch its viewports.
 */
package com.weldatra.moonlargebox.app.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIShowActivity;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.entity.ExpressCompany;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UmengEventMonitor;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

/**
 * description:快递公司列表
 */
@MVPRouter(modelDelegate = ExpressCompanyListModel.class, viewDelegate = ExpressCompanyListView.class)
public class ExpressCompanyListActivity
        extends RVActivityPresenterDelegate<ExpressCompanyListModel, ExpressCompanyListView, ExpressCompany> {
    /**
     * Identity fields copied from intent extras in onCreate. They are only used by the
     * certification request and stay null when the caller does not supply them.
     */
    private String mIdCard;
    private String mName;
    private String mSex;
    private String mBirth;

    /**
     * True when opened for certification, from the "IsInto" extra. It picks both the navigation
     * title and the action run on a tap, and is set in onCreate before any click can arrive.
     */
    private Boolean mIsEvpiShowInto;

    /**
     * Change-company path. On success the caller receives RESULT_OK with the company name under
     * the "Company" extra, then this screen closes. On failure the server message is toasted and
     * the screen stays open for another pick.
     */
    private void changeExpressCompany(final ExpressCompany company) {
        mModelDelegate.reqChangeExpressCompany(this, company.id, company.name, company.iconUrl,
                new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                RxBus.getInstance().post(new NeedToRefresh());
                Intent intent = new Intent();
                intent.putExtra("Company", company.name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastUtils.showCommonToastFromBottom(ExpressCompanyListActivity.this, errorMessage);
            }
        });
    }

    /**
     * Certification path: sends the stored identity fields together with the tapped company's name
     * and id. On failure the server message is toasted and the user can pick again.
     */
    private void confirm(final ExpressCompany company) {
        mModelDelegate.reqCertification(this, mIdCard, mName, mSex, mBirth, company.name, company.id,
                new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                ToastUtils.showCommonToastFromBottom(ExpressCompanyListActivity.this, "实名认证成功！");
                RxBus.getInstance().post(new NeedToRefresh());
                // Starts MainActivity and finishes this screen first, then removes the earlier
                // certification and login screens from the stack, so Back from MainActivity does
                // not lead into them.
                Go.startActivityAndFinishSelf(ExpressCompanyListActivity.this, MainActivity.class);
                //要把之前的页面finish掉
                ActivityStackManager.getInstance().finishActivity(CertificationEVPIActivity.class);
                ActivityStackManager.getInstance().finishActivity(CertificationEVPIShowActivity.class);
                ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastUtils.showCommonToastFromBottom(ExpressCompanyListActivity.this, errorMessage);
            }
        });
    }

    /**
     * Loads the full company list in one request; since paging is off, a non-empty result replaces
     * all rows. Both callbacks end any pull-to-refresh spinner first. An empty item list only
     * switches to the empty viewport and leaves the adapter data as it was.
     */
    private void getExpressCompanies() {
        mModelDelegate.reqExpressCompany(this, new OnResultListener<PagesBean<ExpressCompany>>() {
            @Override
            public void onResult(PagesBean<ExpressCompany> expressCompanyPagesBean) {
                RV_PullRefreshComplete();
                if (expressCompanyPagesBean.items.size() == 0) {
                    // Viewport changes are skipped when the view delegate is null.
                    if (null != mViewDelegate) {
                        mViewDelegate.showEmptyViewport();
                    }
                } else {
                    RV_ClearAllDataAndAddDataList(expressCompanyPagesBean.items);
                    if (null != mViewDelegate) {
                        mViewDelegate.showSuccessViewport();
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                RV_PullRefreshComplete();
                if (null != mViewDelegate) {
                    mViewDelegate.showErrorViewport();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load-more is switched off because the list arrives as a single page, which is why
        // onLoadMore is empty.
        RV_CloseLoadingMoreFunction();
        // The loader must be registered before getExpressCompanies runs, so the loading viewport
        // shows first and the fetch callbacks have a loader to switch.
        mViewDelegate.registerLoader();
        mIdCard = getIntent().getStringExtra("IdCard");
        mName = getIntent().getStringExtra("name");
        mSex = getIntent().getStringExtra("sex");
        mBirth = getIntent().getStringExtra("birth");
        // A missing extra defaults to false, so the screen falls back to change-company mode.
        mIsEvpiShowInto = getIntent().getBooleanExtra("IsInto", false);
        mViewDelegate.changeNavigationTitle(mIsEvpiShowInto);
        getExpressCompanies();
    }

    /**
     * Releases the loader registration made in onCreate before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (null != mViewDelegate) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The statistics event is recorded only in certification mode, right after the request is sent
     * rather than on its success.
     */
    @Override
    public void onRecyclerViewItemClick(ExpressCompany expressCompany, int position) {
        if (mIsEvpiShowInto) {
            confirm(expressCompany);
            UmengEventMonitor.certificationStatistics(this);
        } else {
            changeExpressCompany(expressCompany);
        }

    }

    @Override
    public void onRecyclerViewItemLongClick(ExpressCompany expressCompany, int position) {

    }

    /**
     * Pull-to-refresh refetches and replaces the whole list.
     */
    @Override
    public void onRefresh() {
        getExpressCompanies();
    }
}
