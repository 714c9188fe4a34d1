/*
 * Empty model for the key error screen; it holds no data.
 */
package com.weldatra.moonlargebox.app.error;

import com.weldatra.mvp.model.IModelDelegate;

public class KeyErrorModel implements IModelDelegate {
}
