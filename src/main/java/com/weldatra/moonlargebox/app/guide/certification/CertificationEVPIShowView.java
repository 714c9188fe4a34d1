/*
 * The view side of the certification show screen. It binds four editable fields and fills them
 * from an OCRResult. Its getters read the fields back as trimmed text, so the activity forwards
 * whatever the user left in them.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * 实名认证信息显示界面
 */
public class CertificationEVPIShowView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.activity_certification_evpi_show_id_card_et)
    EditText mEvpiShowIdCardEt;
    @BindView(R.id.activity_certification_evpi_show_name_et)
    EditText mEvpiShowNameEt;
    @BindView(R.id.activity_certification_evpi_show_sex_et)
    EditText mEvpiShowSexEt;
    @BindView(R.id.activity_certification_evpi_show_birth_et)
    EditText mEvpiShowBirthEt;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_certification_evpi_show;
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public void initWidget(Bundle bundle) {
        setPageBackgroundColorWhite();
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_certification_evpi_show);
    }

    /**
     * 在页面上显示识别的相关数据
     */
    public void showDataForView(OCRResult ocrResult) {
        // Copies the four OCR fields straight into the editors. The user may change them before
        // pressing next.
        mEvpiShowIdCardEt.setText(ocrResult.no);
        mEvpiShowNameEt.setText(ocrResult.name);
        mEvpiShowSexEt.setText(ocrResult.sex);
        mEvpiShowBirthEt.setText(ocrResult.birth);
    }

    public String getIdCard() {
        // Returns the current text, trimmed. For example, " 12 " gives "12". Each of the four
        // getters reads from its editor in the same way.
        return mEvpiShowIdCardEt.getText().toString().trim();
    }

    public String getName() {
        return mEvpiShowNameEt.getText().toString().trim();
    }

    public String getSex() {
        return mEvpiShowSexEt.getText().toString().trim();
    }

    public String getBirth() {
        return mEvpiShowBirthEt.getText().toString().trim();
    }
}
