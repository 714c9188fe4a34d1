/*
 * Runs MakeBoxAppointmentActivity.getMakeAppointInfo_aroundBody0 when AspectJ around advice
 * proceeds, rebuilding its arguments from the captured state array.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ 环绕闭包：执行 getMakeAppointInfo 的原始方法体
 */
public class GetMakeAppointInfoClosure extends AroundClosure {

    public GetMakeAppointInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is fixed: activity, two boxed doubles unwrapped by
        // Conversions.doubleValue, a String, then the join point.
        MakeBoxAppointmentActivity.getMakeAppointInfo_aroundBody0((MakeBoxAppointmentActivity) state[0],
                Conversions.doubleValue(state[1]), Conversions.doubleValue(state[2]), (String) state[3],
                (JoinPoint) state[4]);
        return null;
    }

}
