package com.weldatra.moonlargebox.app.mybox.shopping;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state[0] must be a ShoppingCartActivity and state[1] its join point; args is ignored.
 */
public class GetLocationClosure extends AroundClosure {
    public GetLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShoppingCartActivity.getLocation_aroundBody0((ShoppingCartActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
