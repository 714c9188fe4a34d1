/*
 * Runs the cabinet fault upload screen. It wires four clickable ids to onClick, listens on the
 * RxBus for six Bluetooth events, and turns those events into view changes and two pieces of
 * upload state. A chosen key sets mCurrentDeviceNo and a touched box adds its number to mBoxDatas,
 * each also adding a row to the view. Unconnected and reconnect events clear both. The upload
 * button sends the two values through the model and closes the screen on success, while
 * subscriptions live from onCreate to onDestroy.
 */
package com.weldatra.moonlargebox.app.error;

import android.os.Bundle;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.RxBusEntity.MainToast;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectingStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToReconnectStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToUnConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleDisconnect;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleTouchBox;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 柜子异常上报
 */
@MVPRouter(modelDelegate = BoxErrorModel.class, viewDelegate = BoxErrorView.class)
public class BoxErrorActivity extends ActivityPresenterDelegate<BoxErrorModel,BoxErrorView> implements View.OnClickListener{

    /**
     * Device number of the chosen key; null until addKey runs, and reset to an empty string when
     * an unconnected or reconnect event arrives.
     */
    String mCurrentDeviceNo;

    /**
     * Box numbers already added, in arrival order; it both blocks duplicates in addBox and is the
     * list sent by uploadData.
     */
    List<String> mBoxDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four ids share this listener, so onClick tells them apart by view id.
        mViewDelegate.setOnClickListener(this,R.id.box_error_connect_error_tv,R.id.box_error_connect_tv,
                R.id.box_error_reconnect_tv,R.id.box_error_upload_info_btn);
        // All six subscriptions are stored under this activity as key, which lets unregisterRxBus
        // drop them together.
        registerRxBus();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops bus events from reaching handlers while the
        // screen is torn down.
        unregisterRxBus();
        super.onDestroy();
    }

    public void addBox(BoxOpenLock box){
        // Duplicates are checked by box number, so touching the same box twice adds one row.
        // Without a view delegate the event is dropped and nothing is recorded.
        if (null!=mViewDelegate && !mBoxDatas.contains(box.getBoxNo())) {
            UploadDevice device = new UploadDevice();
            // Boxes are tagged type "2" and keys type "1" within the same row class.
            device.setType("2");
            device.setStoreName(box.getStoreName());
            device.setId(box.getBoxNo());
            mBoxDatas.add(box.getBoxNo());
            mViewDelegate.addDataList(device);
        }
    }

    public void addKey(BindLock lock){
        if (null!=mViewDelegate) {
            UploadDevice device = new UploadDevice();
            device.setType("1");
            device.setStoreName(lock.getStoreName());
            device.setDeviceNo(lock.getAlias());
            device.setId(lock.getDeviceNo());
            // A key goes through refreshDataList rather than addDataList and gets no duplicate
            // check. The latest key also becomes the device number that is uploaded.
            mViewDelegate.refreshDataList(device);
            mCurrentDeviceNo = lock.getDeviceNo();
        }
    }

    @Override
    public void onClick(View v) {
        Class className = null;
        switch (v.getId()){
            case R.id.box_error_connect_error_tv:
                className = KeyErrorActivity.class;
                break;
            // No break here: after the disconnect is posted, control falls into the next case, so
            // reconnect also opens the Bluetooth list.
            case R.id.box_error_reconnect_tv:
                //先断开当前连接，再进入蓝牙列表
                RxBus.getInstance().post(new BleDisconnect());
            case R.id.box_error_connect_tv:
                className = BleListActivity.class;
                break;
            // Upload returns early because it starts a request, not a screen. Default returns too,
            // so className is never null when startActivity is reached.
            case R.id.box_error_upload_info_btn:
                uploadData();
                return;
            default:
                return;
        }
        Go.startActivity(this, className);
    }


    private void uploadData() {
        // Sends the current key number and the collected box numbers; the outcome comes back
        // through this listener.
        mModelDelegate.reqUploadData(this, mCurrentDeviceNo, mBoxDatas, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                handleSuccess(result);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailed(String msg) {
                // A null failure message shows no toast.
                if (msg != null) {
                    ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, msg);
                }
            }
        });
    }

    private void handleSuccess(SuccessNoneBean result) {
        //上传成功，返回主页面
        finish();
        // The screen finishes first, and this activity does not subscribe to MainToast, so showing
        // the message is left to another subscriber of that event.
        RxBus.getInstance().post(new MainToast(true, 500, "上传成功"));
    }


    private void registerRxBus() {
        // Each of the six subscriptions follows this pattern: events of one class are delivered on
        // the main thread so handlers may touch views, and errors show their message as a toast.
        // In RxJava 1 an error also ends that subscription, so that event type is no longer
        // handled afterwards.
        RxBus.getInstance().addSubscription(BoxErrorActivity.this, RxBus.getInstance().toObservable(BleChangeToConnectedStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToConnectedStatus>() {
                    @Override
                    public void call(BleChangeToConnectedStatus bleBindLockSuccess) {
                        handleConnected(bleBindLockSuccess);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, throwable.getMessage());
                        }
                    }
                }));
        RxBus.getInstance().addSubscription(BoxErrorActivity.this, RxBus.getInstance().toObservable(BleChangeToReconnectStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToReconnectStatus>() {
                    @Override
                    public void call(BleChangeToReconnectStatus bleBindLockSuccess) {
                        handleReconnect(bleBindLockSuccess);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, throwable.getMessage());
                        }
                    }
                }));
        RxBus.getInstance().addSubscription(BoxErrorActivity.this, RxBus.getInstance().toObservable(BleChangeToUnConnectedStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToUnConnectedStatus>() {
                    @Override
                    public void call(BleChangeToUnConnectedStatus bleChangeToUnConnectedStatus) {
                        handleUnConnected(bleChangeToUnConnectedStatus);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, throwable.getMessage());
                        }
                    }
                }));
        RxBus.getInstance().addSubscription(BoxErrorActivity.this, RxBus.getInstance().toObservable(BleChangeToConnectingStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToConnectingStatus>() {
                    @Override
                    public void call(BleChangeToConnectingStatus bleBindLockSuccess) {
                        handleConnecting(bleBindLockSuccess);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, throwable.getMessage());
                        }
                    }
                }));
        RxBus.getInstance().addSubscription(BoxErrorActivity.this, RxBus.getInstance().toObservable(BleChooseDevice.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChooseDevice>() {
                    @Override
                    public void call(BleChooseDevice bleChooseDevice) {
                        handleChooseDevice(bleChooseDevice);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, throwable.getMessage());
                        }
                    }
                }));
        RxBus.getInstance().addSubscription(BoxErrorActivity.this, RxBus.getInstance().toObservable(BleTouchBox.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleTouchBox>() {
                    @Override
                    public void call(BleTouchBox bleTouchBox) {
                        handleTouchBox(bleTouchBox);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxErrorActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    private void handleTouchBox(BleTouchBox bleTouchBox) {
        // Null events or events carrying no lock are ignored.
        if (null!=bleTouchBox && null!=bleTouchBox.getOpenLock()) {
            addBox(bleTouchBox.getOpenLock());
        }
    }

    private void handleChooseDevice(BleChooseDevice bleChooseDevice) {
        if (null!=bleChooseDevice && null!=bleChooseDevice.getBindLock()){
            addKey(bleChooseDevice.getBindLock());
        }
    }

    /**
     * Only the layout changes here; rows, box numbers and the key stay as they were.
     */
    private void handleConnected(BleChangeToConnectedStatus bleBindLockSuccess) {
        if (null != mViewDelegate) {
            mViewDelegate.changeToConnectedStatus();
        }
    }

    private void handleConnecting(BleChangeToConnectingStatus bleBindLockSuccess) {
        if (null != mViewDelegate) {
            mViewDelegate.changeToConnectingStatus();
        }
    }

    private void handleUnConnected(BleChangeToUnConnectedStatus bleBindLockSuccess) {
        if (null!=mViewDelegate){
            mViewDelegate.changeToUnConnectedStatus();
            mViewDelegate.clearData();
        }
        // Cleared outside the null check so the upload state resets even without a view, which
        // keeps mBoxDatas in step with the cleared rows.
        mBoxDatas.clear();
        mCurrentDeviceNo = "";
    }

    /**
     * Same reset as handleUnConnected: the screen returns to the unconnected layout with no rows,
     * no box numbers and an empty key number.
     */
    private void handleReconnect(BleChangeToReconnectStatus bleBindLockSuccess) {
        if (null!=mViewDelegate){
            mViewDelegate.changeToUnConnectedStatus();
            mViewDelegate.clearData();
        }
        mBoxDatas.clear();
        mCurrentDeviceNo = "";
    }

    private void unregisterRxBus() {
        // Drops every subscription that registerRxBus stored under this activity.
        RxBus.getInstance().unSubscribe(this);
    }

}
