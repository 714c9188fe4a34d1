/*
 * Wraps RegisterActivity's dial body in an AspectJ AroundClosure, so CheckPermissionAop can run it
 * by calling run.
 */
package com.weldatra.moonlargebox.app.register;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterDialClosure extends AroundClosure {
    public RegisterDialClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the activity from state[0] and the JoinPoint from state[1], in the order
        // RegisterActivity builds the array. The args parameter is not used.
        RegisterActivity.dialCustomerServiceMobile_aroundBody0((RegisterActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
