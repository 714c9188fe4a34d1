/*
 * An empty model delegate, present only so the show screen can be routed through MVPRouter.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import com.weldatra.mvp.model.IModelDelegate;

public class CertificationEVPIShowModel implements IModelDelegate {

}
