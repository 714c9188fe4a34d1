/*
 * Lets AspectJ around advice proceed with a dial call by replaying the activity and string held in
 * its state array.
 */
package com.weldatra.moonlargebox.app.delivery;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialCustomerServiceClosure extends AroundClosure {
  public DialCustomerServiceClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot order is fixed: activity at 0, string at 1, join point at 2.
      JoinPoint joinPoint = (JoinPoint) state[2];
      PackageOrderDetailActivity.dialCustomerServiceMobile_aroundBody0((PackageOrderDetailActivity) state[0], (String) state[1], joinPoint);
    }
    return null;
  }
}
