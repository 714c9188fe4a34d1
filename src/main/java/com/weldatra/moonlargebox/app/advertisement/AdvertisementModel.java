/*
 * Empty model; the advertisement screen keeps no data of its own.
 */
package com.weldatra.moonlargebox.app.advertisement;

import com.weldatra.mvp.model.IModelDelegate;

public class AdvertisementModel implements IModelDelegate {
}
