/*
 * Drives the box-opening page's Bluetooth status display: an icon, a hint line, the first-step
 * button and a header note chosen by store type. Between calls it keeps the lock number and
 * battery text and rebuilds the hint from both whenever either changes. It starts in the
 * unconnected state and returns to it on changeToUnConnectedStatus, which clears both values.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.StoreTypeEnum;
import com.weldatra.mvp.view.ViewDelegate;

public class NewOpenDockerView extends ViewDelegate {


    /**
     * Formatted battery text; while it is empty, setSuccessTips shows the connecting hint instead
     * of lock and battery.
     */
    private String mBattery;

    /**
     * Holds the lock number with the connected suffix already appended; empty after a disconnect.
     */
    private String mLockNo;

    @BindView(R.id.open_docker_ble_status_iv)
    ImageView mIvBleStatus;

    @BindView(R.id.open_docker_open_hint_tv)
    TextView mOpenHintTv;

    @BindView(R.id.open_docker_first_step_ib)
    ImageButton mFirstStepIb;

    @BindView(R.id.open_docker_recycle_tv)
    TextView mRecyleTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_new_open_docker;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setPageBackgroundColorWhite();
        //初始化默认蓝牙锁未连接
        changeToUnConnectedStatus(false);
    }

    /**
     * The first-step button stays disabled until changeToUnConnectedStatus enables it again.
     */
    public void changeToConnectedStatus() {
        //已连接
        mIvBleStatus.setImageResource(R.drawable.img_bluetooth_is_connect);
        mFirstStepIb.setEnabled(false);
        setSuccessTips();
    }

    public void changeToConnectingStatus() {
        changeToConnectingStatus("开锁器连接中...");
    }

    public void changeToConnectingStatus(String connectingText) {
        //连接中
        mOpenHintTv.setText(connectingText);
    }

    public void changeToUnConnectedStatus(boolean canOpenDocker) {
        //未连接
        mIvBleStatus.setImageResource(R.drawable.img_bluetooth_not_connect);
        mOpenHintTv.setText("开锁器未连接，点击连接开锁器");
        mFirstStepIb.setEnabled(true);
        mBattery = "";
        mLockNo = "";
    }

    /**
     * Example: setLockNo("A1") followed by setBattery(85) gives the hint "A1已连接，85%电量". If the
     * battery arrives first, mLockNo is still empty and the hint reads "，85%电量" until the lock
     * number comes.
     */
    public void setLockNo(String lockNo) {
        this.mLockNo = lockNo + "已连接";
        setSuccessTips();
    }

    public void setBattery(int battery) {
        mBattery = String.format("%d%%电量", battery);
        setSuccessTips();
    }

    private void setSuccessTips() {
        if (TextUtils.isEmpty(mBattery)) {
            mOpenHintTv.setText("开锁器连接中...");
        } else {
            mOpenHintTv.setText(mLockNo + "，" + mBattery);
        }

    }

    public void setHeaderLayoutForStoreType(StoreTypeEnum storeTypeEnum) {

        if (storeTypeEnum != null) {
            if (StoreTypeEnum.STORE.name().equals(storeTypeEnum.name())) {
                mRecyleTv.setText(R.string.string_store_header_hint);
                // setFlags replaces every paint flag, so anti-aliasing is switched back on right
                // after.
                mRecyleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                mRecyleTv.getPaint().setAntiAlias(true);//抗锯齿
                return;
            } else if (StoreTypeEnum.WAREHOUSE.name().equals(storeTypeEnum.name())) {
                mRecyleTv.setText(R.string.string_warehouse_header_hint);
                return;
            }
        }
        // A null or any other store type leaves the header note empty.
        mRecyleTv.setText("");
    }
}
