/*
 * Runs MakeBoxAppointmentSuccessActivity.dialHotLine_aroundBody0 when AspectJ around advice
 * proceeds, taking the activity from state[0] and the join point from state[1].
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕闭包：执行 dialHotLine 的原始方法体
 */
public class DialHotLineClosure extends AroundClosure {

    public DialHotLineClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MakeBoxAppointmentSuccessActivity.dialHotLine_aroundBody0((MakeBoxAppointmentSuccessActivity) state[0],
                (JoinPoint) state[1]);
        // Always null; the args passed to run are not read.
        return null;
    }

}
