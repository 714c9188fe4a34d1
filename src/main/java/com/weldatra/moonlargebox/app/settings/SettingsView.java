/*
 * Owns the settings layout. It styles the navigation bar and seven list rows, and exposes setters
 * for the two detail labels that the activity fills with the cache size and the version name.
 * initWidget must run after the bound fields are set.
 */
package com.weldatra.moonlargebox.app.settings;

import android.os.Bundle;
import android.support.annotation.StringRes;

import butterknife.BindView;

import com.weldatra.basics.view.grouplist.GroupListItemAccessoryView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class SettingsView extends ViewDelegate {

	@BindView(R.id.gliv_about) GroupListItemAccessoryView mGlivAbout;
	@BindView(R.id.gliv_agreement_and_oa) GroupListItemAccessoryView mGlivAgreementAndOa;
	@BindView(R.id.gliv_clear_cache) GroupListItemAccessoryView mGlivClearCache;
	@BindView(R.id.gliv_device_manager) GroupListItemAccessoryView mGlivDeviceManager;
	@BindView(R.id.navigationbar) NavigationBar mNavigationBar;
	@BindView(R.id.gliv_feedback) GroupListItemAccessoryView mGlivFeedBack; // 评价反馈
	@BindView(R.id.gliv_version_update) GroupListItemAccessoryView mGlivVersionUpdate; // 版本更新
	@BindView(R.id.activity_settings_site_polling_gliv) GroupListItemAccessoryView mSitePollingGliv;

	/**
	 * Left and right padding both take the pageTopMargin dimension, and top and bottom padding are kept. The
	 * title resource, arrow and base size/color are set here.
	 */
	private void setItemStyle(GroupListItemAccessoryView glivView, @StringRes int resId) {
		// The same dimension is used as left and right padding on every row, so all rows line up
		// with the page margin.
		final int pageTopMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.pageTopMargin);
		glivView.titleText(resId)
				.titleTextSize(15)
				.titleTextColor(R.color.blackColor1)
				.accessoryArrow(R.drawable.ic_arrow)
				.setPadding(pageTopMargin, glivView.getPaddingTop(), pageTopMargin, glivView.getPaddingBottom());
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	public void initWidget(Bundle bundle) {
		setNavigationBarBasicStyleWithBack(mNavigationBar);
		mNavigationBar.titleText(R.string.title_settings);

		// The order matters here. setItemStyle sets size 15 and blackColor1, and the lines below
		// then override each title to size 16 and textContentColor1. Calling setItemStyle
		// afterwards would undo that override.
		setItemStyle(mGlivDeviceManager, R.string.settings_device_manager);
		setItemStyle(mGlivAgreementAndOa, R.string.settings_agreement_and_oa);
		setItemStyle(mGlivAbout, R.string.settings_about);
		setItemStyle(mGlivVersionUpdate, R.string.settings_version_update);
		setItemStyle(mGlivFeedBack, R.string.settings_feedback);
		setItemStyle(mSitePollingGliv, R.string.settings_site_polling);

		setItemStyle(mGlivClearCache, R.string.settings_clear_cache);

		mGlivDeviceManager.titleTextColor(R.color.textContentColor1).titleTextSize(16);
		mGlivAgreementAndOa.titleTextColor(R.color.textContentColor1).titleTextSize(16);
		mGlivAbout.titleTextColor(R.color.textContentColor1).titleTextSize(16);
		mGlivVersionUpdate.titleTextColor(R.color.textContentColor1).titleTextSize(16);
		mGlivFeedBack.titleTextColor(R.color.textContentColor1).titleTextSize(16);
		mSitePollingGliv.titleTextColor(R.color.textContentColor1).titleTextSize(16);
		mGlivClearCache.titleTextColor(R.color.textContentColor1).titleTextSize(16);

		// Only the cache and version rows get a detail label. It starts empty and stays empty
		// until setTotalCache or setVersionUpdate supplies the text.
		mGlivClearCache.detailText("")
				.detailTextSize(15)
				.detailTextColor(R.color.textContentColor1);
		mGlivVersionUpdate.detailText("")
				.detailTextSize(15)
				.detailTextColor(R.color.textContentColor1);
	}

	/**
	 * The text is shown as given, such as a formatted size string from the image loader.
	 */
	public void setTotalCache(String cacheSize) {
		mGlivClearCache.detailText(cacheSize);
	}

	public void setVersionUpdate(String versionName) {
		mGlivVersionUpdate.detailText(versionName);
	}
}
