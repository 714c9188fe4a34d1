/*
 * Lets an around advice proceed into CertificationEVPIActivity's camera-dialog body. state carries
 * the activity at index 0 and the join point at index 1, and run passes both to
 * showCameraDialog_aroundBody0.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowCameraDialogClosure extends AroundClosure {

    public ShowCameraDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            CertificationEVPIActivity target = (CertificationEVPIActivity) state[0];
            JoinPoint joinPoint = (JoinPoint) state[1];
            CertificationEVPIActivity.showCameraDialog_aroundBody0(target, joinPoint);
        }

        // args is unused, and run always returns null.
        return null;
    }
}
