package com.weldatra.moonlargebox.app.error;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure for BoxBrokenActivity.showCameraDialog. state[0] is the activity and
 * state[1] the join point; args is ignored.
 */
public class ShowCameraDialogClosure extends AroundClosure {
    public ShowCameraDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BoxBrokenActivity.showCameraDialog_aroundBody0((BoxBrokenActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
