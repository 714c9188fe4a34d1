/*
 * Drives the manual real-name form: ID number, name, sex, birthday and courier company, with a
 * Next button. initWidget sets the title, keeps mSex in step with the radio group and starts
 * watching the four text fields. The button is enabled only while the ID number passes
 * RegExUtils.isIdentityCardNo and the other three fields are non-empty. setOCRDatas fills the form
 * from a scan result, and through the same text streams this re-runs the button check.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.RegExUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.mvp.view.ViewDelegate;

import io.reactivex.annotations.NonNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func4;

public class CertificationView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.et_id_card)
    EditText mEtIdCard;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.rg_sex)
    RadioGroup mRgSex;
    @BindView(R.id.rb_man)
    RadioButton mRbMan;
    @BindView(R.id.rb_women)
    RadioButton mRbWomen;
    @BindView(R.id.tv_choose_birth)
    TextView mTvChooseBirth;
    @BindView(R.id.tv_choose_express_company)
    TextView mTvChooseExpress;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Stays "男" until the radio group or setOCRDatas changes it.
     */
    private String mSex = "男";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_certification);
        mEtIdCard.requestFocus();

        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rb_women, including -1 when the group is cleared, maps
                // to "男".
                if (i == R.id.rb_women) {
                    mSex = "女";
                } else {
                    mSex = "男";
                }
            }
        });

        observerNextButton();
    }

    public String getIdCard() {
        return mEtIdCard.getText().toString();
    }

    public String getName() {
        return mEtName.getText().toString();
    }

    public String getSex() {
        return mSex;
    }

    public String getBirthday() {
        // Removes every dash, so "1990-01-02" becomes "19900102"; text without dashes passes
        // through unchanged.
        return mTvChooseBirth.getText().toString().replace("-", "");
    }

    public String getCompany() {
        return mTvChooseExpress.getText().toString();
    }


    private void observerNextButton() {
        // combineLatest emits only once all four sources have emitted. RxTextView.textChanges
        // emits the current text on subscribe, so the button state is set at once and again after
        // every edit to any of the fields.
        Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtIdCard), com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtName), com.jakewharton.rxbinding.widget.RxTextView.textChanges(mTvChooseBirth), com.jakewharton.rxbinding.widget.RxTextView.textChanges(mTvChooseExpress),
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {

                    public Boolean isNextStepValid(@NonNull CharSequence idCard, @NonNull CharSequence name, @NonNull CharSequence birth, @NonNull CharSequence company) {
                        // Example: a valid ID, name "A", an empty birthday and a chosen company
                        // give false, so Next stays disabled.
                        return (RegExUtils.isIdentityCardNo(idCard.toString()) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(birth) && !TextUtils.isEmpty(company));
                    }

                    @Override
                    public Boolean call(@NonNull CharSequence idCard, @NonNull CharSequence name, @NonNull CharSequence birth, @NonNull CharSequence company) {
                        return isNextStepValid(idCard, name, birth, company);
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mBtnNext.setEnabled(aBoolean);
            }
        });
    }

    public void setOCRDatas(OCRResult ocrResult) {
        mEtIdCard.setText(ocrResult.no);
        // Moves the cursor to the end of the text. ocrResult.no and ocrResult.name must be
        // non-null, since their lengths are read.
        mEtIdCard.setSelection(ocrResult.no.length());
        mEtName.setText(ocrResult.name);
        mEtName.setSelection(ocrResult.name.length());
        // Any value other than exactly "男", null included, selects female.
        if (TextUtils.equals(ocrResult.sex, "男")) {
            mSex = "男";
            mRgSex.check(R.id.rb_man);
        } else {
            mSex = "女";
            mRgSex.check(R.id.rb_women);
        }

        // Shown as given; getBirthday strips dashes later. The company field is left untouched, so
        // Next stays disabled until a company is chosen.
        mTvChooseBirth.setText(ocrResult.birth);
    }
}
