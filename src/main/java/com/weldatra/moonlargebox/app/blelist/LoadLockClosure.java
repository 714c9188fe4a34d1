/*
 * Holds the state array {BleListActivity, JoinPoint} for CheckPermissionAop; run unpacks it and
 * calls loadLockList_aroundBody0, then returns null.
 */
package com.weldatra.moonlargebox.app.blelist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadLockClosure extends AroundClosure{
    public LoadLockClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object target = state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        BleListActivity.loadLockList_aroundBody0((BleListActivity) target, joinPoint);
        return null;
    }
}
