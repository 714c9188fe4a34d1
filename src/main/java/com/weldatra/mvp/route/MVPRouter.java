package com.weldatra.mvp.route;

import com.weldatra.mvp.model.IModelDelegate;
import com.weldatra.mvp.view.ViewDelegate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Pairs a presenter with its model and view. The presenter base reads it at creation and builds
 * both through their no-arg constructors.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MVPRouter {
    Class<? extends IModelDelegate> modelDelegate();

    Class<? extends ViewDelegate> viewDelegate();
}
