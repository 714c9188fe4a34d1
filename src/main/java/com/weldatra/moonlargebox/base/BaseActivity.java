package com.weldatra.moonlargebox.base;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.weldatra.basics.view.navigation.NavigationBar;

/**
 * Base of the screens that lay themselves out without the MVP delegates; gives them the standard
 * navigation bar the delegates' screens have.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The standard bar with the title and a back item that finishes this screen.
     */
    public void setNavigationBarBasicStyleWithBack(NavigationBar navigationBar, @StringRes int title) {
        navigationBar.backItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.titleText(title);
    }
}
