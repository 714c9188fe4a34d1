package com.weldatra.moonlargebox.utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.MoonBoxApplication;

/**
 * Addresses of the web pages the app shows. They are pages of the app's server
 * (R.string.server_url), so they are read when this class is first used, after the application has
 * started.
 */
public class Constant {

    private static final String WEB = MoonBoxApplication.getInstance().getString(R.string.server_url) + "pages/";

    public static final String URL_ABOUT = WEB + "about";

    public static final String URL_SUPPORT_REGION_QUERY = WEB + "region";

    public static final String URL_USER_AGREEMENT = WEB + "agreement";

    public static final String URL_PRIVACY_POLICY = WEB + "privacy";
}
