/*
 * Wraps BindingStoreInfoActivity's dial body in an AspectJ AroundClosure, so an aspect can run it
 * later by calling run.
 */
package com.weldatra.moonlargebox.app.register;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindingStoreInfoDialClosure extends AroundClosure {
    public BindingStoreInfoDialClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects the activity in state[0] and its JoinPoint in state[1]. Any other contents make
        // these casts throw ClassCastException.
        BindingStoreInfoActivity.dialCustomerServiceMobile_aroundBody0((BindingStoreInfoActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
