/*
 * Drives the return-goods registration screen. It listens on the RxBus for Bluetooth
 * connection-state events and box-touch events, mirrors the connection state into the view
 * delegate, and collects each newly touched box into mBoxDatas and the on-screen list. Tapping
 * upload hands mBoxDatas to the model; success closes the screen and posts a toast event, while
 * failure shows the message. Subscriptions live from onCreate to onDestroy. A reconnect or lost
 * connection empties both the visible list and the collected boxes.
 */
package com.weldatra.moonlargebox.app.docker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.app.error.KeyErrorActivity;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.RxBusEntity.MainToast;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectingStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToReconnectStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToUnConnectedStatus;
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
 * Description:退货登记
 */
@MVPRouter(modelDelegate = ReturnGoodsRegisterModel.class, viewDelegate = ReturnGoodsRegisterView.class)
public class ReturnGoodsRegisterActivity extends ActivityPresenterDelegate<ReturnGoodsRegisterModel, ReturnGoodsRegisterView> implements View.OnClickListener {
  /**
   * Box numbers collected so far, in touch order. It is the duplicate check in addBox, decides
   * whether the upload button is enabled, and is the payload sent by uploadData. It must stay in
   * step with the adapter's rows, so each handler that clears one also clears the other.
   */
  List<String> mBoxDatas = new ArrayList<>();

  /**
   * Registers five subscriptions, each keyed on this activity so unregisterRxBus can drop them
   * together. Each one delivers on the main thread because the handlers touch views. Each error
   * handler shows the throwable's message as a toast and ignores a null throwable.
   */
  private void registerRxBus() {
    RxBus.getInstance().addSubscription(this, RxBus.getInstance()
        .toObservable(BleChangeToConnectedStatus.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BleChangeToConnectedStatus>() {
          @Override
          public void call(BleChangeToConnectedStatus bleChangeToConnectedStatus) {
            // Only the status panel changes here; boxes already collected are kept.
            if (mViewDelegate != null) {
              mViewDelegate.changeToConnectedStatus();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable != null) {
              ToastUtils.showCommonToastFromBottom(ReturnGoodsRegisterActivity.this, throwable.getMessage());
            }
          }
        }));
    RxBus.getInstance().addSubscription(this, RxBus.getInstance()
        .toObservable(BleChangeToReconnectStatus.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BleChangeToReconnectStatus>() {
          @Override
          public void call(BleChangeToReconnectStatus bleChangeToReconnectStatus) {
            // A reconnect is treated like a lost connection: the status panel, the visible list
            // and mBoxDatas are all reset. Passing the now empty list disables upload, since size
            // 0 is not greater than 0.
            if (mViewDelegate != null) {
              mViewDelegate.changeToUnConnectedStatus();
              mViewDelegate.clearData();
              mBoxDatas.clear();
              mViewDelegate.setUploadEnabled(mBoxDatas);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable != null) {
              ToastUtils.showCommonToastFromBottom(ReturnGoodsRegisterActivity.this, throwable.getMessage());
            }
          }
        }));
    RxBus.getInstance().addSubscription(this, RxBus.getInstance()
        .toObservable(BleChangeToUnConnectedStatus.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BleChangeToUnConnectedStatus>() {
          @Override
          public void call(BleChangeToUnConnectedStatus bleChangeToUnConnectedStatus) {
            // Same reset as the reconnect case, so the upload button stays disabled until a box is
            // read again.
            if (mViewDelegate != null) {
              mViewDelegate.changeToUnConnectedStatus();
              mViewDelegate.clearData();
              mBoxDatas.clear();
              mViewDelegate.setUploadEnabled(mBoxDatas);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable != null) {
              ToastUtils.showCommonToastFromBottom(ReturnGoodsRegisterActivity.this, throwable.getMessage());
            }
          }
        }));
    RxBus.getInstance().addSubscription(this, RxBus.getInstance()
        .toObservable(BleChangeToConnectingStatus.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BleChangeToConnectingStatus>() {
          @Override
          public void call(BleChangeToConnectingStatus bleChangeToConnectingStatus) {
            if (mViewDelegate != null) {
              mViewDelegate.changeToConnectingStatus();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable != null) {
              ToastUtils.showCommonToastFromBottom(ReturnGoodsRegisterActivity.this, throwable.getMessage());
            }
          }
        }));
    RxBus.getInstance().addSubscription(this, RxBus.getInstance()
        .toObservable(BleTouchBox.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BleTouchBox>() {
          @Override
          public void call(BleTouchBox bleTouchBox) {
            // Events without an open-lock payload are dropped, because addBox reads the box number
            // from it straight away.
            if (bleTouchBox != null && bleTouchBox.getOpenLock() != null) {
              addBox(bleTouchBox.getOpenLock());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable != null) {
              ToastUtils.showCommonToastFromBottom(ReturnGoodsRegisterActivity.this, throwable.getMessage());
            }
          }
        }));
  }

  /**
   * Removes every subscription that registerRxBus added under this activity's key.
   */
  private void unregisterRxBus() {
    RxBus.getInstance().unSubscribe(this);
  }

  private void uploadData() {
    // Sends the whole of mBoxDatas in one request. On success the activity finishes and the
    // success message is posted as a MainToast bus event rather than shown here, since this screen
    // is closing.
    mModelDelegate.reqUploadData(this, mBoxDatas, new OnResultListener<SuccessNoneBean>() {
      @Override
      public void onResult(SuccessNoneBean data) {
        ReturnGoodsRegisterActivity.this.finish();
        RxBus.getInstance().post(new MainToast(true, 500L, "上传成功"));
      }

      @Override
      public void onComplete() {
        super.onComplete();
      }

      @Override
      public void onFailed(String data) {
        // A null failure message shows nothing. The screen and the collected boxes stay as they
        // were, so upload can be tapped again.
        if (data != null) {
          ToastUtils.showCommonToastFromBottom(ReturnGoodsRegisterActivity.this, data);
        }
      }
    });
  }

  /**
   * Adds each box only once: a box number already in mBoxDatas is ignored, as is any call made
   * before the view delegate exists. Example: touching boxes A, B, A leaves mBoxDatas as [A, B]
   * with two rows, and B is shown on top because the view inserts at the top.
   */
  public void addBox(BoxOpenLock boxOpenLock) {
    if (mViewDelegate != null && !mBoxDatas.contains(boxOpenLock.getBoxNo())) {
      UploadDevice uploadDevice = new UploadDevice();
      uploadDevice.setType("2");
      uploadDevice.setStoreName(boxOpenLock.getStoreName());
      uploadDevice.setId(boxOpenLock.getBoxNo());
      // The product name is set only when a product with a non-empty name is present; otherwise
      // that field is left unset.
      if (boxOpenLock.getProduct() != null && !TextUtils.isEmpty(boxOpenLock.getProduct().getName())) {
        uploadDevice.setProductName(boxOpenLock.getProduct().getName());
      }
      // The box number is recorded before setUploadEnabled so the first box already counts: a list
      // size of 1 enables upload.
      mBoxDatas.add(boxOpenLock.getBoxNo());
      mViewDelegate.setUploadEnabled(mBoxDatas);
      mViewDelegate.addDataList(uploadDevice);
    }
  }


  @Override
  public void onClick(View v) {
    // Ids not listed here do nothing; the four handled ids are exactly those registered in
    // onCreate.
    switch (v.getId()) {
      case R.id.return_goods_connect_error_tv:
        Go.startActivity(ReturnGoodsRegisterActivity.this, KeyErrorActivity.class);
        break;
      case R.id.return_goods_reconnect_tv:
        // disconnect first, then fall through to choose a device again
        RxBus.getInstance().post(new BleDisconnect());
      case R.id.return_goods_connect_tv:
        Go.startActivity(ReturnGoodsRegisterActivity.this, BleListActivity.class);
        break;
      case R.id.return_goods_upload_info_btn:
        uploadData();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mViewDelegate.setOnClickListener(this, R.id.return_goods_connect_error_tv, R.id.return_goods_connect_tv, R.id.return_goods_reconnect_tv, R.id.return_goods_upload_info_btn);
    // Subscribing here and dropping the subscriptions in onDestroy limits bus events to this
    // activity's lifetime.
    registerRxBus();
  }

  @Override
  protected void onDestroy() {
    // Unsubscribes before the superclass tears down, so no later bus event reaches the handlers of
    // a destroyed screen.
    unregisterRxBus();
    super.onDestroy();
  }
}
