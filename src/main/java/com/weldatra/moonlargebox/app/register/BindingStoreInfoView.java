/*
 * Holds the store-binding form: an input for a store code or mobile number, a query button, a
 * store info panel and a next button. Text changes in the input enable the query button and hide
 * the panel once the text no longer matches the last shown query. The next button is enabled only
 * while the panel is visible. The activity shows the panel through setStoreInfoVisible and fills
 * it with setStoreInfo.
 */
package com.weldatra.moonlargebox.app.register;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.mvp.view.ViewDelegate;

import rx.Observable;
import rx.functions.Action1;

public class BindingStoreInfoView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.binding_store_info_mobile_or_code_et)
    EditText mMobileOrCodeEt;
    @BindView(R.id.binding_store_info_query_btn)
    Button mQueryBtn;
    @BindView(R.id.binding_store_info_ll)
    LinearLayout mStoreInfoLl;
    @BindView(R.id.binding_store_info_store_code_tv)
    TextView mStoreCodeTv;
    @BindView(R.id.binding_store_info_store_name_tv)
    TextView mStoreNameTv;
    @BindView(R.id.binding_store_info_next_btn)
    Button mNextBtn;
    @BindView(R.id.binding_store_info_customer_service_tv)
    TextView mCustomerServiceTv;
    /**
     * The code last shown in the panel. It starts empty and changes only when the panel is made
     * visible.
     */
    private String mCurrentQuery = "";

    private void observerQuery() {
        Observable<CharSequence> resultObservable = RxTextView.textChanges(mMobileOrCodeEt);
        Action1<CharSequence> queryAction = new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // A tag of true stops text changes from touching the button's enabled state. A
                // null or false tag lets empty text disable it and non-empty text enable it.
                Object isQuery = mQueryBtn.getTag();
                if (isQuery == null || !(Boolean) isQuery) {
                    mQueryBtn.setEnabled(!TextUtils.isEmpty(charSequence.toString()));
                }
                // With no past query, every change hides the panel. After a query of 12345, text
                // reading exactly 12345 leaves the panel as it is, and any other text hides it.
                if (mCurrentQuery.isEmpty() || !mCurrentQuery.equals(charSequence.toString())) {
                    setStoreInfoVisible(false, mCurrentQuery);
                }
            }
        };
        resultObservable.subscribe(queryAction);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_binding_store_info;
    }

    public String getStoreCodeOrMobile() {
        // Removes every space anywhere in the text, so "12 34 5" becomes "12345".
        return mMobileOrCodeEt.getText().toString().replaceAll(" ", "").trim();
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setPageBackgroundColorWhite();
        setNavigationBarBasicStyleWithBack(mNavigationBar);
        observerQuery();
        // Starts with the panel hidden, which also disables the next button.
        setStoreInfoVisible(false, mCurrentQuery);
        // Underlines the customer-service text and smooths its edges.
        mCustomerServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCustomerServiceTv.getPaint().setAntiAlias(true);
    }

    public void setNextEnabled() {
        // The next button follows the panel: it is enabled only while the panel is VISIBLE, so
        // hiding the panel disables it.
        mNextBtn.setEnabled(mStoreInfoLl.getVisibility() == View.VISIBLE);
    }

    public void setStoreInfo(StoreInfo info) {
        // Null info or empty fields show blank text instead of leaving the previous store's
        // values.
        if (info != null) {
            mStoreCodeTv.setText(TextUtils.isEmpty(info.getCode()) ? "" : info.getCode());
            mStoreNameTv.setText(TextUtils.isEmpty(info.getShortName()) ? "" : info.getShortName());
        } else {
            mStoreCodeTv.setText("");
            mStoreNameTv.setText("");
        }
    }

    public void setStoreInfoVisible(boolean isVisible, String query) {
        if (isVisible) {
            mCurrentQuery = query;
            mStoreInfoLl.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the panel's space in the layout. mCurrentQuery is left unchanged
            // here.
            mStoreInfoLl.setVisibility(View.INVISIBLE);
        }
        setNextEnabled();
    }
}
