/*
 * The view side of the card capture screen. It holds the card image slot, its hint, the commit
 * button and the customer service link. The activity drives it in two steps: a reset while a new
 * image is processed, then setInputCardIdImage plus enabling commit once card info is accepted.
 * Whether commit is enabled is kept in mCardInput.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * 实名认真界面
 */

public class CertificationEVPIView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.certification_evpi_input_card_id_iv)
    ImageView mInputCardIdIv;

    @BindView(R.id.certification_evpi_input_card_id_hint_tv)
    TextView mInputCardIdHintTv;

    @BindView(R.id.certification_evpi_commit_btn)
    Button mCommitBtn;

    @BindView(R.id.certification_evpi_customer_service_tv)
    TextView mCustomerServiceTv;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_certification_evpi;
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public void initWidget(Bundle bundle) {
        setPageBackgroundColorWhite();
        setNavigationBarBasicStyleWithBack(mNavigationBar);
        // mCardInput is still false at this point, so commit starts disabled until a card is
        // accepted.
        setCommitBtnEnabled();
        setInputCardIdHintVisibility(true);

        // setFlags replaces all the paint flags. Anti-aliasing therefore has to be turned on after
        // it, or it would be lost.
        mCustomerServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCustomerServiceTv.getPaint().setAntiAlias(true);
    }

    /**
     * Only cardInputChangedSetCommitBtnEnabled writes this. setCommitBtnEnabled copies it onto the
     * button.
     */
    private boolean mCardInput;

    public void cardInputChangedSetCommitBtnEnabled(boolean cardInput) {
        mCardInput = cardInput;
        setCommitBtnEnabled();
    }

    public void setCommitBtnEnabled() {
        mCommitBtn.setEnabled(mCardInput);
    }

    public void setInputCardIdHintVisibility(boolean visible) {
        mInputCardIdHintTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载图片
     *
     * @param imagePath 图片地址
     */
    public void setInputCardIdImage(String imagePath) {
        // Loads the path through ImageLoaderProxy. ic_id_card_default is passed for both of the
        // fallback image arguments.
        ImageLoaderProxy.loadImageFromUrl(getActivity(), imagePath, mInputCardIdIv, R.drawable.ic_id_card_default, R.drawable.ic_id_card_default);
    }

    public void setInputCardIdDefaultImage() {
        mInputCardIdIv.setImageResource(R.drawable.ic_id_card_default);
    }
}
