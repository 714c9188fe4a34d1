/*
 * Shows one bound device passed in the "device" intent extra and lets the user unbind it. Tapping
 * the unbind button opens a confirmation dialog with the device name underlined; choosing 是 sends
 * the unbind request by device id. On success the screen posts a statistics refresh and closes; on
 * failure it only shows the server's reason.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertSpannableDialog;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

/**
 * 设备信息
 */
@MVPRouter(modelDelegate = DeviceMessModel.class, viewDelegate = DeviceMessView.class)
public class DeviceMessActivity extends ActivityPresenterDelegate<DeviceMessModel, DeviceMessView> implements View.OnClickListener {

    private Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mDevice = (Device) intent.getSerializableExtra("device");

        // The activity listens only to btn_unbind, so onClick does not check the view id.
        mViewDelegate.setOnClickListener(this, R.id.btn_unbind);

        mViewDelegate.refreshPageDatas(mDevice);
    }

    @Override
    public void onClick(View v) {
        showUnBindDialog();
    }

    /**
     * 解绑提示框
     */
    private void showUnBindDialog() {
        String mDeviceName = mDevice.getName();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new SpannableString("是否确定与设备"));
        SpannableString spannableString = new SpannableString(mDeviceName);
        // Underlines the whole name: for a device named QHIOT01 the text reads 是否确定与设备QHIOT01解绑,
        // with only QHIOT01 underlined.
        spannableString.setSpan(new UnderlineSpan(), 0, mDeviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        builder.append(new SpannableString("解绑"));
        new MoonBoxAlertSpannableDialog.Builder()
                .setContent(builder)
                .setNegativeButton("否", null)
                .setPositiveButton("是", new MoonBoxAlertSpannableDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view) {
                        unBind();
                    }
                })
                .create().show(getSupportFragmentManager(), "MoonBoxAlertDialog");
    }

    /**
     * 解绑
     */
    private void unBind() {
        final AppCompatActivity activity = this;
        OnResultListener<SuccessNoneBean> onResultListener = new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean success) {
                ToastUtils.showCommonToastFromBottom(DeviceMessActivity.this, "解绑成功！");
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                finish();
            }

            @Override
            public void onFailed(String reason) {
                ToastUtils.showCommonToastFromBottom(DeviceMessActivity.this, reason);
            }
        };
        // Unbinding uses the device's server id, not the name used when adding or the MAC used for
        // matching.
        mModelDelegate.reqUnBindDevice(activity, mDevice.getId(), onResultListener);
    }
}
