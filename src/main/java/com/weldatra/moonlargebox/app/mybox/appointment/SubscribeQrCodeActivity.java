/*
 * Opens the subscription QR code page. After the base activity is created, it reads the order
 * passed in the intent and hands it to the view to render.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.os.Bundle;

import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(viewDelegate = SubscribeQrCodeView.class, modelDelegate = SubscribeQrCodeModel.class)
public class SubscribeQrCodeActivity extends ActivityPresenterDelegate<SubscribeQrCodeModel, SubscribeQrCodeView> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "orderQr" extra yields null, which refreshView dereferences.
        SubscribeNetStation netStation = (SubscribeNetStation) getIntent().getSerializableExtra("orderQr");
        mViewDelegate.refreshView(netStation);
    }
}
