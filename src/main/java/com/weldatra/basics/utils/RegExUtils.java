package com.weldatra.basics.utils;

import java.util.regex.Pattern;

/**
 * Format checks for user input.
 */
public final class RegExUtils {

    // mainland mobile numbers: 11 digits starting 13x-19x
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 15-character ID: 6-digit area, yyMMdd, 3-digit sequence
    private static final Pattern ID_CARD_15 = Pattern.compile("^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    // 18-character ID: 6-digit area, yyyyMMdd, 3-digit sequence, check character
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");

    private RegExUtils() {
    }

    public static boolean isMobileNumber(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    /**
     * Whether the text has the form of a mainland ID number, 15 or 18 characters.
     */
    public static boolean isIdentityCardNo(String idCard) {
        return ID_CARD_15.matcher(idCard).matches() || ID_CARD_18.matcher(idCard).matches();
    }
}
