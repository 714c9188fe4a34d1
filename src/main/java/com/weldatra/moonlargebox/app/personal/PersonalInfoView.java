/*
 * Owns the personal-info layout and fills it from an AccountInfo. The activity calls initItems
 * when account data arrives, setHeadImgUrl after a new head image is saved, and setCompany for a
 * company result. Fields are bound by Butter Knife, through PersonalInfoView_ViewBinding, before
 * these calls.
 */
package com.weldatra.moonlargebox.app.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.view.ViewDelegate;

public class PersonalInfoView extends ViewDelegate {

    @BindView(R.id.activity_personal_info_certification_tv)
    TextView mCertificationTv;

    @BindView(R.id.activity_personal_info_company_tv)
    TextView mCompanyTv;

    @BindView(R.id.iv_head_icon)
    ImageView mIvHeadIcon;

    @BindView(R.id.activity_personal_info_mobile_tv)
    TextView mMobileTv;

    @BindView(R.id.activity_personal_info_name_tv)
    TextView mNameTv;

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.activity_personal_info_sex_tv)
    TextView mSexTv;

    @BindView(R.id.activity_personal_info_store_name_tv)
    TextView mStoreNameTv;

    @BindView(R.id.activity_personal_info_store_name_ll)
    LinearLayout mStoreNameLl;

    @Override
    public void initWidget(Bundle bundle) {
        // Sets the title bar with a back action and a white page background.
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_personal_info);
        setPageBackgroundColorWhite();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_info;
    }

    /**
     * Expects a non-null account; the activity checks for null before calling.
     */
    public void initItems(AccountInfo accountInfo) {
        // 设置头像
        ImageLoaderProxy.loadImageFromUrl(getActivity(), accountInfo.portraitIconUrl, mIvHeadIcon, R.drawable.ic_head_default, R.drawable.ic_head_default);
        // 设置名字
        mNameTv.setText(accountInfo.getName());
        // 设置性别
        mSexTv.setText(accountInfo.getSex());
        // 设置是否认证
        mCertificationTv.setText(accountInfo.isCertificated() ? "已认证" : "未认证  去认证");

        //设置手机
        mMobileTv.setText(FormatUtils.formatSpaceMobileNo(accountInfo.getMobile()));
        //设置公司
        mCompanyTv.setText(FormatUtils.formatStringMoreThan14Dots(accountInfo.getCompany()));

        // The store row is shown only when a store name exists. When empty or null it is hidden,
        // and its text is left unchanged.
        if (TextUtils.isEmpty(accountInfo.getStoreName())) {
            mStoreNameLl.setVisibility(View.GONE);
        } else {
            mStoreNameLl.setVisibility(View.VISIBLE);
            mStoreNameTv.setText(FormatUtils.formatStringMoreThan14Dots(accountInfo.getStoreName()));
        }
    }

    public void setCompany(String companyInfo) {
        // Sets the text as given, without the 14-character formatting that initItems applies.
        mCompanyTv.setText(companyInfo);
    }

    public void setHeadImgUrl(String headImgUrl) {
        ImageLoaderProxy.loadImageFromUrl(getActivity(), headImgUrl, mIvHeadIcon, R.drawable.ic_head_default, R.drawable.ic_head_default);
    }
}
