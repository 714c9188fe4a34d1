/*
 * Wraps an intercepted call for AspectJ around advice. run takes the MyFragment from state index 0
 * and the JoinPoint from index 1, then calls the static body method with both.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original method body
public class DialCustomerServiceClosure extends AroundClosure {
    public DialCustomerServiceClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run( Object[] args){
        Object[] state = this.state;
        MyFragment target = ((MyFragment)state[0]);
        {
            JoinPoint joinPoint = (JoinPoint) state[1];
            MyFragment.dialCustomerServiceMobile_aroundBody0(target, joinPoint);

        }
        // Always hands null back to the advice, whatever the body did.
        return null;
    }
}
