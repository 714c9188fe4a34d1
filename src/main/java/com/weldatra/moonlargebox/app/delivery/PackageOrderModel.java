/*
 * Model with no members; it only fulfils the IModelDelegate type.
 */
package com.weldatra.moonlargebox.app.delivery;

import com.weldatra.mvp.model.IModelDelegate;

public class PackageOrderModel implements IModelDelegate {
}
