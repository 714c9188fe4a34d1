/*
 * Carries the fragment, phone string and join point held as closure state, and on run calls the
 * fragment's around-body method with them, returning null.
 */
package com.weldatra.moonlargebox.app.delivery.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialCustomerServiceClosure extends AroundClosure {
	public DialCustomerServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PackageOrderFragment.dialCustomerServiceMobile_aroundBody0((PackageOrderFragment) state[0], (String) state[1], (JoinPoint) state[2]);
		return null;
	}
}
