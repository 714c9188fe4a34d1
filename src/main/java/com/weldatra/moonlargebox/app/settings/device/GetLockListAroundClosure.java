/*
 * Keeps the receiver and JoinPoint of a DeviceAddActivity.getLockList call, so an aspect can
 * continue into the method body later.
 */
package com.weldatra.moonlargebox.app.settings.device;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-advice closure that runs the original body of DeviceAddActivity.getLockList.
 */
public class GetLockListAroundClosure extends AroundClosure {
    public GetLockListAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored. state[0] must be the DeviceAddActivity and state[1] the
        // JoinPoint, in that order, or the casts fail. The result is always null.
        Object[] state = this.state;
        DeviceAddActivity.getLockList_aroundBody0((DeviceAddActivity)state[0], (JoinPoint) state[1]);
        return null;
    }
}
