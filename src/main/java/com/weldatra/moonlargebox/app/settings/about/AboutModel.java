/*
 * Empty model delegate paired with AboutView; it holds no state and makes no requests.
 */
package com.weldatra.moonlargebox.app.settings.about;

import com.weldatra.mvp.model.IModelDelegate;

public class AboutModel implements IModelDelegate {
}
