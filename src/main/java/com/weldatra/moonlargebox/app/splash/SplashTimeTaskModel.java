/*
 * Empty model delegate paired with SplashTimeTaskActivity through its router annotation.
 */
package com.weldatra.moonlargebox.app.splash;

import com.weldatra.mvp.model.IModelDelegate;

public class SplashTimeTaskModel implements IModelDelegate {}
