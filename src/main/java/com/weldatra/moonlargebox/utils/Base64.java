package com.weldatra.moonlargebox.utils;

import java.nio.charset.Charset;

/**
 * Base64 of a text's UTF-8 bytes, on one line (no line breaks), for request parameters such as the
 * payment SDK's result string.
 */
public class Base64 {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return android.util.Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
    }
}
