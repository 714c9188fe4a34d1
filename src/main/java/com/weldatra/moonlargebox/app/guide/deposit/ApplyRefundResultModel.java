/*
 * Model delegate with no state or requests, named by the result screen's route annotation.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import com.weldatra.mvp.model.IModelDelegate;

public class ApplyRefundResultModel implements IModelDelegate {

    public ApplyRefundResultModel() {

    }
}
