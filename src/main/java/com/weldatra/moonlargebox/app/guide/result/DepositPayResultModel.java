/*
 * Model for the payment result screen that holds no data and makes no requests.
 */
package com.weldatra.moonlargebox.app.guide.result;

import com.weldatra.mvp.model.IModelDelegate;

public class DepositPayResultModel implements IModelDelegate {
}
