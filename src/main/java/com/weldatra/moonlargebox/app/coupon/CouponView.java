/*
 * View side of the coupon screen: it inflates the activity layout, fills each coupon row, and
 * switches the list area between loading, error, empty and content viewports through
 * LoadingHelper. The loader is built in registerLoader. That call must run before any show method,
 * because those methods configure the error and empty viewport objects it creates. A stored
 * picking-mode flag decides whether the not-use-coupon row or the mall link is visible, and
 * showSuccessViewport reapplies it after an error or empty state has hidden the row.
 */
package com.weldatra.moonlargebox.app.coupon;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CouponEntity;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

@RVItemLayout(itemLayout = R.layout.adapter_item_coupon)
public class CouponView extends RVViewDelegate<CouponEntity> {


    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.activity_coupon_not_use_coupon_rl)
    RelativeLayout mNotUseCouponRl;

    @BindView(R.id.coupon_to_mall_tv)
    TextView mToMallTv;

    private ViewportEmpty mEmptyStatus;

    private ViewportError mErrorStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_coupon);
    }


    @Override
    public void onBindView(@NonNull RVViewHolder holder, CouponEntity entity, int position) {
        TextView munTv = (TextView) holder.getViewById(R.id.item_coupon_mun_tv);
        TextView nameTv = (TextView) holder.getViewById(R.id.item_coupon_name_tv);
        TextView expiredDateTv = (TextView) holder.getViewById(R.id.item_coupon_expired_date_tv);
        TextView typeTv = (TextView) holder.getViewById(R.id.item_coupon_type_tv);

        String name;
        // A comma splits the name into a leading part shown in munTv and the part shown in nameTv.
        // For example, "10,Welcome" gives "10" and "Welcome", and ",Gift" gives "" and "Gift".
        if (!TextUtils.isEmpty(entity.getName()) && entity.getName().contains(",")) {
            // split drops trailing empty parts, so the array may be shorter than two
            String[] ns = entity.getName().split(",");
            String mun = ns.length < 1 || TextUtils.isEmpty(ns[0]) ? "" : ns[0];
            munTv.setText(mun);
            name = ns.length < 2 || TextUtils.isEmpty(ns[1]) ? "" : ns[1];
        } else {
            // Without a comma the whole name goes to nameTv and munTv is blanked, so a recycled
            // row keeps no old value.
            munTv.setText("");
            name = TextUtils.isEmpty(entity.getName()) ? "" : entity.getName();
        }
        nameTv.setText(name);

        // The expiry string is parsed as epoch milliseconds and formatted as year.month.day in the
        // device's default time zone before the prefix is added.
        String expiredDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.valueOf(entity.getExpiredDate())));
        expiredDateTv.setText(TextUtils.isEmpty(expiredDate) ? "" : "有效期至 " + expiredDate);

        // Known type codes map to fixed labels, and any other value leaves typeTv's text as it
        // was.
        if ("ALL".equals(entity.getType())) {
            typeTv.setText("全场通用优惠券");
        } else if ("NOVICE".equals(entity.getType())) {
            typeTv.setText("新人券优惠券");
        } else if ("SPECIFIC".equals(entity.getType())) {
            typeTv.setText("特定商品优惠券");
        } else if ("MONEY".equals(entity.getType())) {
            typeTv.setText("按金额优惠优惠券");
        } else if ("DISCOUNT".equals(entity.getType())) {
            typeTv.setText("按金额折扣优惠优惠券");
        } else if ("AMOUNT".equals(entity.getType())) {
            typeTv.setText("按数量优惠优惠券");
        }
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {
    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {
    }


    /**
     * 注册 Loader
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        // Loading is the default, so the list area shows the loading viewport until a show method
        // switches it.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(new ViewportLoading())
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    private boolean mIsFromAppointment;

    /**
     * Picking mode shows the not-use-coupon row and hides the mall link; browsing does the
     * reverse.
     */
    public void setNotUseCouponShow(boolean isFromAppointment) {
        mIsFromAppointment = isFromAppointment;
        if (mIsFromAppointment) {
            mNotUseCouponRl.setVisibility(View.VISIBLE);
            mToMallTv.setVisibility(View.GONE);
        } else {
            mNotUseCouponRl.setVisibility(View.GONE);
            mToMallTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误页
     *
     * @param errorTips 错误提示
     */
    public void showErrorViewport(String errorTips, ViewportClickListener listener) {
        // The not-use row is hidden while an error is shown, and showSuccessViewport restores it
        // from the stored flag.
        mNotUseCouponRl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        // The viewport is switched first, and then its drawable, text and retry listener are set
        // on the instance created in registerLoader.
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        mErrorStatus.setErrorText(errorTips);
        mErrorStatus.setViewClickListener(listener);
    }

    /**
     * 显示空值页
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        mNotUseCouponRl.setVisibility(View.GONE);
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        mEmptyStatus.setViewClickListener(listener);
    }

    /**
     * 显示成功页
     */
    public void showSuccessViewport() {
        mNotUseCouponRl.setVisibility(mIsFromAppointment ? View.VISIBLE : View.GONE);
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }


}
