package com.weldatra.moonlargebox.app.error;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

/**
 * Its only action is the contact-us link, which offers to dial customer service.
 */
@MVPRouter(modelDelegate = KeyErrorModel.class, viewDelegate = KeyErrorView.class)
public class KeyErrorActivity extends ActivityPresenterDelegate<KeyErrorModel,KeyErrorView> implements View.OnClickListener {

    private MoonBoxAlertLevelDialog mMoonBoxAlertLevelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the contact-us text gets this listener, so onClick handles just that id.
        this.mViewDelegate.setOnClickListener(this,R.id.key_error_contact_us_tv);
    }

    private void showCustomerServiceMobileDialog(){
        // The dialog is built on the first tap and reused on later taps.
        if (this.mMoonBoxAlertLevelDialog == null) {
            // The number shown here must match the one dialled in dialCustomerServiceMobile.
            final String customerServiceMobile = FormatUtils.formatMobileNumber("4000000000");
            this.mMoonBoxAlertLevelDialog = new MoonBoxAlertLevelDialog.Builder()
                    .setContent("客服电话：" + customerServiceMobile)
                    .setCancelButton("取消", null)
                    .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog, View v) {
                            KeyErrorActivity.this.dialCustomerServiceMobile();
                        }
                    }).build();
        }
        mMoonBoxAlertLevelDialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    @CheckPermission(finish = false, message = R.string.common_call_phone_permission_denied, permissions = {Manifest.permission.CALL_PHONE})
    private void dialCustomerServiceMobile(){
        // ACTION_DIAL only fills in the dialer; the user still confirms the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:4000000000");
        intent.setData(data);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_error_contact_us_tv:
                showCustomerServiceMobileDialog();
                break;
        }
    }
}
