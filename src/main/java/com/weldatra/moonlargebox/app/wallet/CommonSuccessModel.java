package com.weldatra.moonlargebox.app.wallet;

import com.weldatra.mvp.model.IModelDelegate;

/**
 * Stateless: the result screen makes no requests, so the class only fills the router's model slot.
 */
public class CommonSuccessModel implements IModelDelegate {
}
