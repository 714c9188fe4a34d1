package com.weldatra.moonlargebox.utils;

public class StringUtil {

    /**
     * Text for display: "" for null or empty input, otherwise the input itself.
     */
    public static String isEmpty(String text) {
        return text == null || text.length() == 0 ? "" : text;
    }
}
