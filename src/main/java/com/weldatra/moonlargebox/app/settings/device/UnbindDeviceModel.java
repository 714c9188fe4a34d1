/*
 * Model for UnbindDeviceFragment; it has no members and sends no requests.
 */
package com.weldatra.moonlargebox.app.settings.device;

import com.weldatra.mvp.model.IModelDelegate;

public class UnbindDeviceModel implements IModelDelegate {
}
