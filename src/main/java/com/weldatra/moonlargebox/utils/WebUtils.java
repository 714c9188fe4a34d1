package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.content.Intent;

import com.weldatra.moonlargebox.app.web.WebActivity;

public class WebUtils {

    /**
     * Opens the url in the app's WebActivity under the given title.
     */
    public static void goUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webTitle", title);
        context.startActivity(intent);
    }
}
