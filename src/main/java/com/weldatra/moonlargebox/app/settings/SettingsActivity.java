/*
 * Drives the settings screen. onCreate registers this activity as the click listener for seven
 * rows and the exit button, then fills in the cache size and the installed version name. onClick
 * hands each id to a private action. An action either opens another screen, clears the image cache
 * behind a progress dialog, or asks the model for the server's update record, which handleUpdate
 * compares with the installed version. Logging out clears push tags, cached login state and stored
 * flags, then opens the login screen and closes every other activity. mModelDelegate and
 * mViewDelegate come from the presenter base class.
 */
package com.weldatra.moonlargebox.app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.PhoneUtils;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.settings.device.BindDeviceListActivity;
import com.weldatra.moonlargebox.app.settings.protocol.ProtocolActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;
import com.weldatra.moonlargebox.dialog.PlainTextDialog;
import com.weldatra.moonlargebox.entity.Update;
import com.weldatra.moonlargebox.utils.AppBizUtils;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.Constant;
import com.weldatra.moonlargebox.utils.JPushUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ProgressDialogUtils;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UpdateManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(
        modelDelegate = SettingsModel.class,
        viewDelegate = SettingsView.class
)
public class SettingsActivity extends ActivityPresenterDelegate<SettingsModel, SettingsView> implements View.OnClickListener {

	/**
	 * The result arrives through the listener. On success the record goes to handleUpdate; on
	 * failure the server's error text is shown as a bottom toast.
	 */
	private void checkVersionUpdate() {
		// 发送检测请求
		mModelDelegate.reqUpdateVersion(this, this, new OnResultListener<Update>() {
			@Override
			public void onResult(Update retData) {
				handleUpdate(retData);
			}

			@Override
			public void onFailed(String errMsg) {
				ToastUtils.showCommonToastFromBottom(SettingsActivity.this, errMsg);
			}
		});
	}

	private void clearCaches() {
		final MoonBoxProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(SettingsActivity.this, "清理中...", false);
		progressDialog.show();
		// The callbacks may run off the main thread, so each one switches to the UI thread before
		// touching the dialog or views. The progress dialog is closed on both the success and
		// failure paths, so it cannot stay on screen.
		ImageLoaderProxy.clearCache(SettingsActivity.this, new ImageLoaderProxy.OnClearCacheCallback() {
			@Override
			public void onClearCacheFailed(final String failMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressDialogUtils.closeProgressDialog(progressDialog);
						Toast.makeText(SettingsActivity.this, failMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onClearCacheSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressDialogUtils.closeProgressDialog(progressDialog);
						// After a successful clear, the size is read again from the image loader
						// rather than assumed to be zero. The update is skipped if the view
						// delegate is already gone.
						if (null != mViewDelegate) {
							mViewDelegate.setTotalCache(getTotalCache());
						}
					}
				});
			}
		});
	}

	private void deviceManager() {
		Go.startActivity(this, BindDeviceListActivity.class);
	}

	private void downloadApk(final Update data) {
		UpdateManager.getInstance().downloadApk(SettingsActivity.this, data, true);
	}

	private void exitLogin() {
		// Push registration is undone first, while the login data it may rely on is still present.
		// The cached login state, token, connected docker info and the two stored flags are
		// cleared after it.
		JPushUtils.cancelTagAndAlias(this); // 退出登录删除推送标签解绑别名

		CacheDataManager.getInstance().exitLoginStatus();
        CacheDataManager.getInstance().clearLoginToken(this);
        CacheDataManager.getInstance().clearConnectedDockerInfo();
        SpUtils.putBoolean(this, "sp_certificated", false);
		SpUtils.putBoolean(this, "sp_has_store", false);

		// The login screen is started before anything is finished, so the task is never left
		// without an activity. After 500 ms every activity except LoginActivity is finished,
		// including this one.
		startActivity(new Intent(this, LoginActivity.class));
		// 结束当前目标之外的所有Activity
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityStackManager.getInstance().finishAllActivityByWhitelist(LoginActivity.class);
			}
		}, 500);
	}

	private void feedback() {
		// The update request is reused here only to read feedBackUrl from its response. The stored
		// login token is appended as a query parameter, so a URL u opens as u?token=<stored
		// token>.
		mModelDelegate.reqUpdateVersion(this, this, new OnResultListener<Update>() {
			@Override
			public void onResult(Update data) {
				Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
				intent.putExtra("webUrl", data.feedBackUrl + "?token=" + SpUtils.getString(SettingsActivity.this, "sp_token"));
				intent.putExtra("webTitle", "评价反馈");
				Go.startActivity(SettingsActivity.this, intent);
			}

			@Override
			public void onFailed(String errMsg) {
				ToastUtils.showCommonToastFromBottom(SettingsActivity.this, errMsg);
			}
		});
	}

	private void feedbackMarket() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加这个标记后, onActivityResult()无法监听
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showCommonToastFromBottom(this, "无法跳转市场");
		}
	}

	/**
	 * Used when the server marks an update as forced. The dialog cannot be cancelled, so the user
	 * must either quit the app or restart it, and the server's description text is not shown.
	 */
	private void forceUpdate() {
		PlainTextDialog dialog = new PlainTextDialog.PlainTextBuilder()
				.setTitle("更新提示")
				.setMessage("由于系统软件升级，必须重新启动更新服务，是否重启？")
				.setCancelable(false)
				.setNegativeButton("退出", new PlainTextDialog.OnDialogClickListener() {
					@Override
					public void onClick(DialogFragment dialog) {
						dialog.dismiss();
						SettingsActivity.this.finish();
						AppBizUtils.exitApp(SettingsActivity.this);
					}
				})
				.setPositiveButton("重启", new PlainTextDialog.OnDialogClickListener() {
					@Override
					public void onClick(DialogFragment dialog) {
						dialog.dismiss();
						AppBizUtils.restartApp(SettingsActivity.this);
					}
				})
				.build();
		dialog.show(getSupportFragmentManager(), PlainTextDialog.class.getSimpleName());
	}

	private String getTotalCache() {
		return ImageLoaderProxy.getCacheSize(this);
	}

	private void goAbout() {
		Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
		intent.putExtra("webTitle", "关于月光保箱");
		intent.putExtra("webUrl", Constant.URL_ABOUT);
		Go.startActivity(SettingsActivity.this, intent);
	}

	private void goSitePolling() {
		Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
		intent.putExtra("webUrl", Constant.URL_SUPPORT_REGION_QUERY);
		intent.putExtra("webTitle", "支持区域查询");
		Go.startActivity(SettingsActivity.this, intent);
	}

	private void handleUpdate(final Update retData) {
		int localVersion = PhoneUtils.getLocalVersion(this);
		// Only a strictly newer server version offers an update. For example, with versionCode 12
		// and local 11, the forced or optional path runs; with 11 and 11, only the "no new
		// version" toast appears.
		if (retData.versionCode > localVersion) {
			if (retData.force) { // 强制更新
				forceUpdate();
			} else {
				PlainTextDialog dialog = new PlainTextDialog.PlainTextBuilder()
						.setTitle("发现新版本")
						.setMessage(retData.desc)
						.setNegativeButton("忽略当前版本", new PlainTextDialog.OnDialogClickListener() {
							@Override
							public void onClick(DialogFragment dialog) {
								dialog.dismiss();
								// The skipped versionCode is saved under "sp_ignore_version";
								// nothing in this class reads it.
								ignoreCurVersion(retData.versionCode);
							}
						})
						.setPositiveButton("更新版本", new PlainTextDialog.OnDialogClickListener() {
							@Override
							public void onClick(DialogFragment dialog) {
								dialog.dismiss();
								downloadApk(retData);
							}
						})
						.build();
				dialog.show(getSupportFragmentManager(), PlainTextDialog.class.getSimpleName());
			}
		} else {
			ToastUtils.showCommonToastFromBottom(this, "没有发现新版本");
		}
	}

	private void ignoreCurVersion(int versionCode) {
		SpUtils.putInt(this, "sp_ignore_version", versionCode);
	}

	private void seeAgreementAndOa() {
		Go.startActivity(this, ProtocolActivity.class);
	}

	/**
	 * The negative button has no listener, so cancelling only dismisses the dialog. Logout runs
	 * only from the positive button, after the dialog is dismissed.
	 */
	private void showExitDialog() {
		new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder()
				.setTitle("确认退出")
				.setMessage("您确定要退出吗？")
				.setPositiveButton("确  定", new MoonBoxAlertDialog.ButtonClickListener() {
					@Override
					public void onClick(DialogFragment dialog, View view) {
						dialog.dismiss();
						exitLogin();
					}
				})
				.setNegativeButton("取  消", null)
				.build()
				.show(getSupportFragmentManager(), MoonBoxAlertDialog.class.getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// The ids handled here match those registered in onCreate; any other id falls through and
		// does nothing.
		switch (v.getId()) {
			case R.id.gliv_device_manager:
				deviceManager();
				break;

			case R.id.gliv_agreement_and_oa:
				seeAgreementAndOa();
				break;

			case R.id.gliv_about:
				goAbout();
				break;

			case R.id.gliv_clear_cache:
				clearCaches();
				break;

			case R.id.gliv_version_update:
				checkVersionUpdate();
				break;

			case R.id.gliv_feedback:
				feedback();
				break;

			case R.id.activity_settings_site_polling_gliv: // 支持区域查询
				goSitePolling();
				break;

			case R.id.btn_settings_exit:
				showExitDialog();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id passed here must have a case in onClick, or the click does nothing.
		mViewDelegate.setOnClickListener(this,
				R.id.btn_settings_exit,
				R.id.gliv_device_manager,
				R.id.gliv_agreement_and_oa,
				R.id.gliv_about,
				R.id.gliv_clear_cache,
				R.id.gliv_version_update,
				R.id.gliv_feedback,
				R.id.activity_settings_site_polling_gliv
		);

		// Both labels are filled once at start-up. The cache size is refreshed again only after a
		// successful clear.
		mViewDelegate.setTotalCache(getTotalCache());
		mViewDelegate.setVersionUpdate(PhoneUtils.getLocalVersionName(this));
	}
}
