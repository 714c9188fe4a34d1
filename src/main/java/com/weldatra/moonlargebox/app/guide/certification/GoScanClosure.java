/*
 * Lets an around advice proceed into CertificationActivity's scan-launching body. state carries
 * the activity at index 0 and the join point at index 1, and run hands both to goScan_aroundBody0.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoScanClosure extends AroundClosure {

    public GoScanClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            CertificationActivity target = (CertificationActivity) state[0];
            JoinPoint joinPoint = (JoinPoint) state[1];
            CertificationActivity.goScan_aroundBody0(target, joinPoint);
        }

        // run ignores args and always returns null.
        return null;
    }
}
