/*
 * Shows the Bluetooth lock-opener state on the open-box page in one of three forms: unconnected,
 * connecting or connected. Each status method rewrites the status text and icon, the battery and
 * lock-number visibility, and the hint line together, so exactly one of them defines the current
 * look. initWidget starts in the unconnected form. After the connected form, setBattery replaces
 * the battery placeholder and reveals the battery icon, and setLockNo fills the lock-number label,
 * which only the connected form makes visible.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class OpenDockerView extends ViewDelegate {
    @BindView(R.id.open_docker_ble_status_iv)
    ImageView mIvBleStatus;
    @BindView(R.id.open_docker_connect_status_tv)
    TextView mTvConnectStatus;
    @BindView(R.id.open_docker_lock_no_tv)
    TextView mLockNoTv;
    @BindView(R.id.open_docker_open_hint_tv)
    TextView mOpenHintTv;
    @BindView(R.id.open_docker_battery_tv)
    TextView mTvBattery;
    @BindView(R.id.open_docker_battery_iv)
    ImageView mIvBattery;

    /**
     * Shows the battery text as a "reading" placeholder with its icon hidden, until setBattery
     * supplies a value.
     */
    public void changeToConnectedStatus() {
        mTvConnectStatus.setText("开锁器蓝牙连接成功");
        mTvConnectStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.textHintColor));
        mIvBleStatus.setImageResource(R.drawable.img_bluetooth_is_connect);
        mTvBattery.setVisibility(View.VISIBLE);
        mTvBattery.setText("电量读取中...");
        mIvBattery.setVisibility(View.GONE);
        mLockNoTv.setVisibility(View.VISIBLE);
        mOpenHintTv.setText("用开锁器接触箱体即可开锁");
    }

    /**
     * Uses the default connecting text. The overload below accepts a custom message.
     */
    public void changeToConnectingStatus() {
        changeToConnectingStatus("开锁器蓝牙连接中...");
    }

    public void changeToConnectingStatus(String statusText) {
        mTvConnectStatus.setText(statusText);
        mTvConnectStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.textHintColor));
        mIvBleStatus.setImageResource(R.drawable.img_bluetooth_connecting);
        mTvBattery.setVisibility(View.GONE);
        mIvBattery.setVisibility(View.GONE);
        mLockNoTv.setVisibility(View.GONE);
        mOpenHintTv.setText("请先连接开锁器");
    }

    /**
     * needDisConnectHint chooses between "disconnected" and "not connected" wording. The rest of
     * the look is identical in both cases.
     */
    public void changeToUnConnectedStatus(boolean needDisConnectHint) {
        mTvConnectStatus.setText(needDisConnectHint ? "开锁器蓝牙已断开" : "开锁器蓝牙未连接");
        mTvConnectStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.textHintColor));
        mIvBleStatus.setImageResource(R.drawable.img_bluetooth_not_connect);
        mTvBattery.setVisibility(View.GONE);
        mIvBattery.setVisibility(View.GONE);
        mLockNoTv.setVisibility(View.GONE);
        mOpenHintTv.setText("请先连接开锁器");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_open_docker;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setPageBackgroundColorWhite();
        // Passes false, so the page first reads "not connected" rather than "disconnected".
        changeToUnConnectedStatus(false);
    }

    public void setBattery(int battery) {
        // %d%% renders the number followed by a literal percent sign, so 80 becomes "电量：80%". Both
        // battery views are made visible, whatever state they were in before.
        mTvBattery.setText(String.format("电量：%d%%", battery));
        mTvBattery.setVisibility(View.VISIBLE);
        mIvBattery.setVisibility(View.VISIBLE);
    }

    /**
     * Sets only the text, prefixed with "开锁器：". The label stays hidden until
     * changeToConnectedStatus shows it.
     */
    public void setLockNo(String lockNo) {
        mLockNoTv.setText("开锁器："+lockNo);
    }
}
