package com.weldatra.moonlargebox.view.loader;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.loader.Viewport;
import com.weldatra.moonlargebox.R;

/**
 * An image and a message over the list when it has no data. A tap anywhere on it goes to the
 * click listener, e.g. to reload. Setters work before and after the view exists.
 */
public class ViewportEmpty extends Viewport {

    @DrawableRes
    private int mEmptyDrawable;
    @StringRes
    private int mEmptyTextRes;
    private String mEmptyText;
    private ViewportClickListener mListener;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_viewport_empty, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewportClick(v);
                }
            }
        });
        bind(view);
        return view;
    }

    private void bind(View view) {
        if (view == null) {
            return;
        }
        if (mEmptyDrawable != 0) {
            ((ImageView) view.findViewById(R.id.view_viewport_empty_iv)).setImageResource(mEmptyDrawable);
        }
        TextView textView = view.findViewById(R.id.view_viewport_empty_tv);
        // The text set last wins, whether given as a resource or a string.
        if (mEmptyTextRes != 0) {
            textView.setText(mEmptyTextRes);
        } else {
            textView.setText(mEmptyText);
        }
    }

    public void setEmptyDrawable(@DrawableRes int emptyDrawable) {
        mEmptyDrawable = emptyDrawable;
        bind(getView());
    }

    public void setEmptyText(@StringRes int emptyText) {
        mEmptyTextRes = emptyText;
        mEmptyText = null;
        bind(getView());
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
        mEmptyTextRes = 0;
        bind(getView());
    }

    /**
     * Null makes taps do nothing.
     */
    public void setViewClickListener(ViewportClickListener listener) {
        mListener = listener;
    }
}
