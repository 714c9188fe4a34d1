/*
 * Empty model; the success screen loads nothing of its own.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import com.weldatra.mvp.model.IModelDelegate;

public class CancelAppointmentSuccessModel implements IModelDelegate{
}
