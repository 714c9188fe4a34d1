package com.weldatra.moonlargebox.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh container with the library's classic header (arrow, text, last update time).
 * It holds one content child.
 */
public class MoonPtrFrameLayout extends PtrFrameLayout {

    public MoonPtrFrameLayout(Context context) {
        this(context, null);
    }

    public MoonPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoonPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /**
     * Ends a running refresh; does nothing when none is running, so it may be called once per
     * finished request.
     */
    public void completeRefresh() {
        if (isRefreshing()) {
            refreshComplete();
        }
    }
}
