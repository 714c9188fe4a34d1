package com.weldatra.mvp.model;

/**
 * Marker for a screen's model. Presenters create it from {@link com.weldatra.mvp.route.MVPRouter}
 * through its public no-arg constructor.
 */
public interface IModelDelegate {
}
