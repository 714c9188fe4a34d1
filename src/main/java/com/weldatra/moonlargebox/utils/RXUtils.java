package com.weldatra.moonlargebox.utils;

import android.view.View;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class RXUtils {

    /**
     * The "send code" button: a click hands the button to the listener and starts a countdown of
     * the given seconds, during which the button is disabled and shows the seconds left. The
     * button's tag is Boolean true while counting, so the screen's own enable rules leave it alone;
     * at the end the tag is false and the button is enabled with its first text again.
     */
    public static void verificationCountDown(final Button button, final int seconds, final View.OnClickListener listener) {
        final CharSequence text = button.getText();
        RxView.clicks(button).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (listener != null) {
                    listener.onClick(button);
                }
                countDown(button, seconds, text);
            }
        });
    }

    private static void countDown(final Button button, final int seconds, final CharSequence text) {
        button.setTag(true);
        button.setEnabled(false);
        button.setText(seconds + "s");
        // One main-thread timer per second, so the count follows the main looper's clock.
        Observable.range(1, seconds)
                .concatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer passed) {
                        return Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .map(new Func1<Long, Integer>() {
                                    @Override
                                    public Integer call(Long aLong) {
                                        return seconds - passed;
                                    }
                                });
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer left) {
                        if (left > 0) {
                            button.setText(left + "s");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        button.setTag(false);
                        button.setEnabled(true);
                        button.setText(text);
                    }
                });
    }
}
