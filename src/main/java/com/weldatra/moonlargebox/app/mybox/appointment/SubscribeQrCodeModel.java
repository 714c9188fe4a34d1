/*
 * Empty model delegate; this page makes no model-side calls.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import com.weldatra.mvp.model.IModelDelegate;

public class SubscribeQrCodeModel implements IModelDelegate {
}
