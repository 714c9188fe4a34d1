/*
 * Model delegate with no state or requests, named by the refund screen's route annotation.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import com.weldatra.mvp.model.IModelDelegate;

public class ApplyRefundDepositModel implements IModelDelegate {

    public ApplyRefundDepositModel() {

    }
}
