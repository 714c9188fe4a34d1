/*
 * Shows a splash-style advertisement: onCreate wires clicks on the countdown label and the ad
 * image, loads the ad picture through the view delegate and starts a countdown on the main thread.
 * The countdown's Subscription is the only shared state, and it is cancelled on any click and on
 * destroy, so the automatic goNext at the end and a click-driven action never both run. Tapping
 * the image opens WebActivity and closes this screen; tapping the label or letting the timer run
 * out calls goNext.
 */
package com.weldatra.moonlargebox.app.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@MVPRouter(viewDelegate = AdvertisementView.class, modelDelegate = AdvertisementModel.class)
public class AdvertisementActivity extends ActivityPresenterDelegate<AdvertisementModel, AdvertisementView> implements View.OnClickListener {
    static final String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1538993825570&di=3dfd5422984a69b8ac57e0bb3e23c2a7&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0165f456dd37a46ac72531cb2914e9.jpg%401280w_1l_2o_100sh.jpg";
    /**
     * Handle to the running countdown; null before onCreate and after cancelCountDown.
     */
    private Subscription mCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this,R.id.tv_ad_countDown,R.id.iv_ad_image);
        mViewDelegate.loadAdImage(url);
        // With 4, ticks fire at 0, 1, 2 and 3 seconds, so the label reads 4, 3, 2, 1 and
        // completion then triggers goNext.
        mCountDown = countDown(mViewDelegate.getTvCountDown(), 4);
    }

    /**
     * Left empty so the back key cannot skip the ad; the user must tap the label, tap the image or
     * wait.
     */
    public void onBackPressed() {
        //don't execute super.onBackPressed()
    }

    /**
     * Nulling the field after unsubscribing makes later calls no-ops, so a click followed by
     * onDestroy unsubscribes only once.
     */
    private void cancelCountDown() {
        if (mCountDown != null) {
            mCountDown.unsubscribe();
            mCountDown = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Cancelling first stops the countdown's onCompleted from calling goNext again after a
        // click has already acted.
        cancelCountDown();
        switch (v.getId()) {
            case R.id.tv_ad_countDown:
                goNext();
                break;
            case R.id.iv_ad_image:
                viewAd();
                break;
            default:
        }
    }

    private void goNext() {
        ToastUtils.showCommonToastFromBottom(this, "跳转页面");
    }

    private void viewAd() {
        Intent intent = new Intent(this, WebActivity.class);
        // The page address travels to WebActivity as the "webUrl" extra.
        intent.putExtra("webUrl", "https://www.sina.com");
        Go.startActivityAndFinishSelf(this, intent);
    }

    public Subscription countDown(final TextView countDownView, final int seconds) {
        // interval with a zero initial delay emits 0, 1, 2 and so on each second starting at once,
        // and take(seconds) passes only that many values before completing; with seconds = 4 the
        // last value is 3.
        return Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(seconds)//只接收seconds次数据
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (countDownView != null) {
                            goNext();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (countDownView != null) {
                            // aLong = 0 shows seconds and aLong = seconds - 1 shows 1; zero is
                            // never shown because completion follows the last value.
                            Long time = seconds - aLong;
                            RxTextView.text(countDownView).call("跳过 " + time);
                        }
                    }

                });
    }
}
