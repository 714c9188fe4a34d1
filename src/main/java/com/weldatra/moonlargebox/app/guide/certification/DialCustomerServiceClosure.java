/*
 * Lets an around advice proceed into CertificationEVPIActivity's customer-service dialing body.
 * state holds the activity at index 0 and the join point at index 1, and run passes both to
 * dialCustomerServiceMobile_aroundBody2.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialCustomerServiceClosure extends AroundClosure {

    public DialCustomerServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            CertificationEVPIActivity target = (CertificationEVPIActivity) state[0];
            JoinPoint joinPoint = (JoinPoint) state[1];
            CertificationEVPIActivity.dialCustomerServiceMobile_aroundBody2(target, joinPoint);
        }

        // args is ignored, and null is always returned because the body yields no value.
        return null;
    }
}
