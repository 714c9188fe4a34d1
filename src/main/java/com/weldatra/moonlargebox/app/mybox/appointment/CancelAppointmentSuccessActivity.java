/*
 * Shows the confirmation screen after an appointment was cancelled: it reads the station passed
 * under the "subscribe_netstation" extra, fills the view with it when present, sets the shared
 * cache's make-appointment flag to false, and closes when the button is tapped.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.os.Bundle;
import android.view.View;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = CancelAppointmentSuccessModel.class, viewDelegate = CancelAppointmentSuccessView.class)
public class CancelAppointmentSuccessActivity extends ActivityPresenterDelegate<CancelAppointmentSuccessModel, CancelAppointmentSuccessView> implements View.OnClickListener {
    private SubscribeNetStation mSubscribeNetStation;
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSubscribeNetStation = (SubscribeNetStation)getIntent().getSerializableExtra("subscribe_netstation");
        if (null != mSubscribeNetStation){
            mViewDelegate.refreshView(mSubscribeNetStation);
        }
        // Runs even when the extra is missing, so the cached flag is cleared whatever the view
        // shows.
        CacheDataManager.getInstance().updateMakeAppointment(false);

        mViewDelegate.setOnClickListener(this,R.id.cancel_appointment_success_see_btn);
    }
}
