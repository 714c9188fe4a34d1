package com.weldatra.mvp.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.model.IModelDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * An activity presenter. super.onCreate reads @MVPRouter, creates the model and the view, sets the
 * view's root as the content and runs its initWidget, so mViewDelegate is ready on the next line.
 */
public abstract class ActivityPresenterDelegate<M extends IModelDelegate, V extends ViewDelegate> extends AppCompatActivity {
    protected V mViewDelegate;
    protected M mModelDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVPRouter router = getClass().getAnnotation(MVPRouter.class);
        mModelDelegate = MVPDelegates.newInstance(router.modelDelegate());
        mViewDelegate = MVPDelegates.newInstance(router.viewDelegate());
        setContentView(mViewDelegate.mvpInflateRootView(this, getLayoutInflater(), null));
        mViewDelegate.mvpBindAndInitWidget(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewDelegate != null) {
            mViewDelegate.mvpUnbind();
        }
        mViewDelegate = null;
        mModelDelegate = null;
    }

    /**
     * True slides the screen out to the right when it finishes, the reverse of Go's start.
     */
    public boolean hasFinishAnimation() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        if (hasFinishAnimation()) {
            overridePendingTransition(R.anim.basics_slide_in_left, R.anim.basics_slide_out_right);
        }
    }
}
