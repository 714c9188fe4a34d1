package com.weldatra.moonlargebox.view.loader;

import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.loader.Viewport;
import com.weldatra.moonlargebox.R;

/**
 * An image and a message over the list when loading failed. A tap anywhere on it goes to the
 * click listener, e.g. to retry. Setters work before and after the view exists.
 */
public class ViewportError extends Viewport {

    @DrawableRes
    private int mErrorDrawable;
    private String mErrorText;
    private ViewportClickListener mListener;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_viewport_error, container, false);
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
        if (mErrorDrawable != 0) {
            ((ImageView) view.findViewById(R.id.view_viewport_error_iv)).setImageResource(mErrorDrawable);
        }
        ((TextView) view.findViewById(R.id.view_viewport_error_tv)).setText(mErrorText);
    }

    public void setErrorDrawable(@DrawableRes int errorDrawable) {
        mErrorDrawable = errorDrawable;
        bind(getView());
    }

    public void setErrorText(String errorText) {
        mErrorText = errorText;
        bind(getView());
    }

    /**
     * Null makes taps do nothing.
     */
    public void setViewClickListener(ViewportClickListener listener) {
        mListener = listener;
    }
}
