package com.weldatra.moonlargebox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display formats for phone numbers, long texts, times and distances.
 */
public class FormatUtils {

    /**
     * A service number in groups: "4000000000" gives "400-000-0000", an 11-digit mobile
     * "13800000000" gives "138-0000-0000". Other lengths come back unchanged.
     */
    public static String formatMobileNumber(String number) {
        if (number == null) {
            return null;
        }
        if (number.length() == 10) {
            return number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6);
        }
        if (number.length() == 11) {
            return number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7);
        }
        return number;
    }

    /**
     * Hides the middle four digits of an 11-digit mobile: "13812345678" gives "138****5678".
     */
    public static String formatPrivateMobileNo(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Groups an 11-digit mobile with spaces: "13812345678" gives "138 1234 5678".
     */
    public static String formatSpaceMobileNo(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /**
     * Texts longer than 14 characters are cut to 14 and end in "...".
     */
    public static String formatStringMoreThan14Dots(String text) {
        if (text == null || text.length() <= 14) {
            return text;
        }
        return text.substring(0, 14) + "...";
    }

    /**
     * The last four characters, e.g. the short number of a lock from its device number.
     */
    public static String formatStringSubstringEnd4(String text) {
        if (text == null || text.length() <= 4) {
            return text;
        }
        return text.substring(text.length() - 4);
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A distance in metres: under 1000 as "350m", otherwise in kilometres with one decimal, "1.2km".
     */
    public static String formatDistance(double distance) {
        if (distance < 1000) {
            return String.format(Locale.getDefault(), "%dm", (int) distance);
        }
        return String.format(Locale.getDefault(), "%.1fkm", distance / 1000);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String formatNowDate() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * Today as "yyyyMMdd", the form the record requests take.
     */
    public static String formatNowDateNoHour() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }
}
