/*
 * Wraps the intercepted QR-code click for AspectJ around advice. run casts state index 0 to the
 * fragment and index 1 to the JoinPoint, then invokes the static body.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original method body
public class OpenDockerQrCodeClosure extends AroundClosure {
    public OpenDockerQrCodeClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run( Object[] args){
        Object[] state = this.state;
        OpenDockerFragment target = ((OpenDockerFragment)state[0]);
        {
            OpenDockerFragment.qrCodeClick_aroundBody0(target,(( JoinPoint)state[1 ]));

        }
        // Always returns null to the advice.
        return null;
    }
}
