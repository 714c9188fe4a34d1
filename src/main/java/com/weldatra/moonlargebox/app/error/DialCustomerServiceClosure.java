package com.weldatra.moonlargebox.app.error;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure for KeyErrorActivity.dialCustomerServiceMobile. state[0] is the activity
 * and state[1] the join point; args is ignored.
 */
public class DialCustomerServiceClosure extends AroundClosure {
    public DialCustomerServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        KeyErrorActivity.dialCustomerServiceMobile_aroundBody0((KeyErrorActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
