/*
 * Lays out the key error screen with a back navigation bar and an underlined contact-us text,
 * whose clicks KeyErrorActivity handles.
 */
package com.weldatra.moonlargebox.app.error;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class KeyErrorView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.key_error_contact_us_tv)
    TextView mContactUsTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_key_error;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(this.mNavigationBar, R.string.title_key_error);
        // setFlags wipes the other paint flags, so anti-aliasing has to be switched back on after
        // it.
        this.mContactUsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mContactUsTv.getPaint().setAntiAlias(true);
    }
}
