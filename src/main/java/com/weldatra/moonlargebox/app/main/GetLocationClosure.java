package com.weldatra.moonlargebox.app.main;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state[0] must be a MainActivity and state[1] its join point; args is ignored.
 */
public class GetLocationClosure extends AroundClosure {
    public GetLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainActivity.getLocation_aroundBody0((MainActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
