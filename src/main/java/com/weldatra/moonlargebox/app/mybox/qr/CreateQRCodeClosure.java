/*
 * Packs a QR-code creation call's target, string, int and join point into the AspectJ closure
 * state, so around advice can resume the body through proceed.
 */
package com.weldatra.moonlargebox.app.mybox.qr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of BoxQRCodeView.createQRCode.
 */
public class CreateQRCodeClosure extends AroundClosure {
    public CreateQRCodeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Relies on state holding the view, string, boxed int and join point in slots 0 to 3, and
        // ignores the run arguments.
        BoxQRCodeView.createQRCode_aroundBody0((BoxQRCodeView) state[0], (String) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
