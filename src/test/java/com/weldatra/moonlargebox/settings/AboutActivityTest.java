/*
 * Opens the about screen and checks its title text and version label, and that the back arrow
 * finishes the activity.
 */
package com.weldatra.moonlargebox.settings;

import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.settings.about.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The about page. */
public class AboutActivityTest extends ServerTest {

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(Views.texts(activity.findViewById(R.id.navigationbar)).contains("关于"));
        // The label shows the installed version with a V prefix.
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.basics_navigation_back_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
