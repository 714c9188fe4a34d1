package com.weldatra.mvp.rv;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The row layout an {@link RVViewDelegate} inflates for each item.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RVItemLayout {
    @LayoutRes int itemLayout();
}
