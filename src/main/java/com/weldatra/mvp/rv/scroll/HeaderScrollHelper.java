package com.weldatra.mvp.rv.scroll;

import android.view.View;

/**
 * Header-scroll support for pages whose body is a list under a collapsing header.
 */
public class HeaderScrollHelper {

    /**
     * A page that hands out the view which scrolls under the header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
