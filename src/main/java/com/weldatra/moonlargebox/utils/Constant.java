package com.weldatra.moonlargebox.utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.MoonBoxApplication;

/**
 * Addresses of the web pages the app shows. They are pages of the app's server
 * (R.string.server_url), so they are read when this class is first used, after the application has
 * started.
 */
public class Constant {

    private static final String WEB = MoonBoxApplication.getInstance().getString(R.string.server_url) + "web/";

    public static final String URL_ABOUT = WEB + "about.html";

    public static final String URL_SUPPORT_REGION_QUERY = WEB + "support_region.html";

    public static final String URL_USER_AGREEMENT = WEB + "user_agreement.html";

    public static final String URL_PRIVACY_POLICY = WEB + "privacy_policy.html";
}
