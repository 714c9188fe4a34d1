package com.weldatra.moonlargebox.app.record;

import com.weldatra.mvp.model.IModelDelegate;

/**
 * Empty model that fills the model slot for RecordListActivity's router.
 */
public class RecordListModel implements IModelDelegate {
}
