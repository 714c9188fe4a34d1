/*
 * Shows the recognized ID card fields in editable form. The user can go back, or continue to
 * express company selection carrying the values. onCreate reads the OCRResult extra and fills the
 * view. The next button sends the view's trimmed text, so any edits the user made win over the
 * original OCR values.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.express.ExpressCompanyListActivity;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = CertificationEVPIShowModel.class, viewDelegate = CertificationEVPIShowView.class)
public class CertificationEVPIShowActivity extends ActivityPresenterDelegate<CertificationEVPIShowModel, CertificationEVPIShowView>
        implements View.OnClickListener {

    private OCRResult mOcrResult;

    /**
     * Public so that the receiving activity can read the extras under the same key names.
     */
    public static final String EVPI_SHOW_ID_CARD = "IdCard";
    public static final String EVPI_SHOW_NAME = "name";
    public static final String EVPI_SHOW_SEX = "sex";
    public static final String EVPI_SHOW_BIRTH = "birth";
    public static final String EVPI_SHOW_IS_INTO = "IsInto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply the "OCRResult" extra, because showDataForView reads its fields
        // directly.
        mOcrResult = (OCRResult) getIntent().getSerializableExtra("OCRResult");

        mViewDelegate.showDataForView(mOcrResult);

        mViewDelegate.setOnClickListener(this,
                R.id.activity_certification_evpi_show_again_btn,
                R.id.activity_certification_evpi_show_next_btn);
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_certification_evpi_show_again_btn:
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish();
                break;
            case R.id.activity_certification_evpi_show_next_btn:
                // The next screen is started before the result is set and this screen finishes.
                // The caller then sees RESULT_OK while the company list opens.
                toCertificationEVPICompanyChoice();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 进入选择物流界面
     */
    private void toCertificationEVPICompanyChoice() {
        Intent intent = new Intent(CertificationEVPIShowActivity.this, ExpressCompanyListActivity.class);
        intent.putExtra(EVPI_SHOW_ID_CARD, mViewDelegate.getIdCard());
        intent.putExtra(EVPI_SHOW_NAME, mViewDelegate.getName());
        intent.putExtra(EVPI_SHOW_SEX, mViewDelegate.getSex());
        intent.putExtra(EVPI_SHOW_BIRTH, mViewDelegate.getBirth());
        // Always true on this path.
        intent.putExtra(EVPI_SHOW_IS_INTO, true);
        Go.startActivity(this, intent);
    }
}
