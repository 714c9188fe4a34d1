/*
 * Empty model that fills the model slot for the record screen's MVP wiring.
 */
package com.weldatra.moonlargebox.app.record;

import com.weldatra.mvp.model.IModelDelegate;

public class RecordModel implements IModelDelegate {
}
