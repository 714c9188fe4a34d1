/*
 * Model for the retrieve explanation screen that makes no requests and holds no state.
 */
package com.weldatra.moonlargebox.app.docker;

import com.weldatra.mvp.model.IModelDelegate;

public class RetrieveExplainModel implements IModelDelegate{
    public RetrieveExplainModel() {
    }
}
