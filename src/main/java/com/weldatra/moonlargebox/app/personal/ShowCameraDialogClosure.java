/*
 * An AspectJ around closure whose run method ignores its arguments and calls
 * PersonalInfoActivity.showCameraDialog_aroundBody0 with the activity and join point held in
 * state[0] and state[1], then returns null.
 */
package com.weldatra.moonlargebox.app.personal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowCameraDialogClosure extends AroundClosure {
    public ShowCameraDialogClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonalInfoActivity.showCameraDialog_aroundBody0((PersonalInfoActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
