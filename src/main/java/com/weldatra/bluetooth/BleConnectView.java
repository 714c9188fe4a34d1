/*
 * Shows the state of the link to the lock device as a status text, with a reconnect button beside
 * it. setConnectState picks both the text and whether the button shows. A tap on the button goes
 * to whichever listener is set when the tap happens.
 */
package com.weldatra.bluetooth;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip showing the link to the lock device: a status text, and while not connected a
 * "重新连接" button that fires the OnReconnectListener. Declared in XML; it builds its own children.
 */
public class BleConnectView extends LinearLayout {

    public interface OnReconnectListener {
        void onReconnect(View v);
    }

    private final TextView mStateTv;
    private final TextView mReconnectTv;
    private OnReconnectListener mOnReconnectListener;

    public BleConnectView(Context context) {
        this(context, null);
    }

    public BleConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels, so padding scales with screen density; at density 2.0 this
        // gives 24 px on the sides and 12 px on the top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);

        mStateTv = new TextView(context);
        mStateTv.setTextColor(Color.DKGRAY);
        // Zero width with weight 1 lets the status text take all room the button leaves, keeping
        // the button at the right end.
        addView(mStateTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mReconnectTv = new TextView(context);
        mReconnectTv.setText("重新连接");
        mReconnectTv.setTextColor(Color.rgb(0x21, 0x96, 0xF3));
        mReconnectTv.setPadding(pad, pad / 2, 0, pad / 2);
        mReconnectTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after construction still works;
                // with none set the tap does nothing.
                if (mOnReconnectListener != null) {
                    mOnReconnectListener.onReconnect(v);
                }
            }
        });
        addView(mReconnectTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The view starts as not connected, so the button shows until a state is set.
        setConnectState(ConnectState.NOT_CONNECT);
    }

    public void setConnectState(ConnectState state) {
        switch (state) {
            case CONNECT:
                mStateTv.setText("开锁器已连接");
                mReconnectTv.setVisibility(GONE);
                break;
            case RECONNECT:
                mStateTv.setText("开锁器重新连接中...");
                mReconnectTv.setVisibility(GONE);
                break;
            // Catches NOT_CONNECT; state must not be null, since a switch on a null enum throws
            // NullPointerException.
            default:
                mStateTv.setText("开锁器未连接");
                mReconnectTv.setVisibility(VISIBLE);
                break;
        }
    }

    public void setOnReconnectListener(OnReconnectListener onReconnectListener) {
        mOnReconnectListener = onReconnectListener;
    }
}
