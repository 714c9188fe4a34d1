/*
 * Holds the scan screen's views, bound from activity_certification_scan: the navigation bar, the
 * camera preview surface and the ID card overlay. The activity calls initNavigator with its mode,
 * which sets the title and, for bank cards, the overlay's guide text.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.os.Bundle;
import android.view.SurfaceView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;
import com.weldatra.mvp.zxing.IdCardScanView;

public class CertificationScanView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.id_card_scan_preview)
    SurfaceView mPreview;
    @BindView(R.id.id_card_scan_view)
    IdCardScanView mScanView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_certification_scan;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
    }


    public void initNavigator(int type) {
        // Any mode other than certification gets the bank card title and the bank card hint.
        if (type == CertificationScanActivity.TYPE_CERTIFICATION) {
            setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_certification);
        } else {
            setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_qr_bank_card);
            mScanView.setText("请将银行卡放入识别区,进行识别");
        }
    }
}
