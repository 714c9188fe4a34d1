/*
 * View side of the advertisement screen: it names the layout to inflate, exposes the bound
 * countdown label to the activity, and loads an image address into the ad image view with Glide.
 */
package com.weldatra.moonlargebox.app.advertisement;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class AdvertisementView extends ViewDelegate {

    @BindView(R.id.iv_ad_image)
    ImageView mAdImage;

    @BindView(R.id.tv_ad_countDown)
    TextView mTvCountDown;

    public TextView getTvCountDown() {
        return mTvCountDown;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_advertisement;
    }

    public void loadAdImage(String url){
        Glide.with(getActivity()).load(url).into(mAdImage);
    }
}
