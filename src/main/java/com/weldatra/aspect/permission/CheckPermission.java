package com.weldatra.aspect.permission;

import android.support.annotation.StringRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an Activity, support Fragment or View that may run only with the listed
 * permissions. {@link CheckPermissionAop} reads it from the join point's method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckPermission {

    /**
     * The permissions that must all be granted.
     */
    String[] permissions();

    /**
     * The text shown when a permission is refused.
     */
    @StringRes int message();

    /**
     * Whether the host activity is finished when a permission is refused.
     */
    boolean finish();
}
