/*
 * Mutable holder pairing a View with an int position. The constructor and the setters store
 * whatever they are given, with no checks, so the view may be null.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity;

import android.view.View;

public class BrokenBoxItemClick {
    int position;
    View mView;

    public BrokenBoxItemClick(View view,int position){
        this.mView = view;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return mView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setView(View view) {
        this.mView = view;
    }
}
