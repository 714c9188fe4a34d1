package com.weldatra.moonlargebox.app.capture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state[0] must be a CaptureActivity and state[1] its join point; args is ignored.
 */
public class GoPictureClosure extends AroundClosure {
    public GoPictureClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaptureActivity.goPicture_aroundBody0((CaptureActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
