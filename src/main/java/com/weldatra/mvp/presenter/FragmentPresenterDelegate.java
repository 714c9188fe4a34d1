package com.weldatra.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.mvp.model.IModelDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * A fragment presenter. onCreateView reads @MVPRouter, creates the model and the view, inflates
 * the view's root into the container and runs its initWidget; bindListener follows in
 * onViewCreated.
 */
public abstract class FragmentPresenterDelegate<M extends IModelDelegate, V extends ViewDelegate> extends Fragment {
    protected V mViewDelegate;
    protected M mModelDelegate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MVPRouter router = getClass().getAnnotation(MVPRouter.class);
        mModelDelegate = MVPDelegates.newInstance(router.modelDelegate());
        mViewDelegate = MVPDelegates.newInstance(router.viewDelegate());
        View rootView = mViewDelegate.mvpInflateRootView((AppCompatActivity) getActivity(), inflater, container);
        mViewDelegate.mvpBindAndInitWidget(savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListener();
    }

    /**
     * Hook for wiring listeners; runs once the view exists, before the subclass's onViewCreated
     * code.
     */
    protected void bindListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewDelegate != null) {
            mViewDelegate.mvpUnbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewDelegate = null;
        mModelDelegate = null;
    }
}
