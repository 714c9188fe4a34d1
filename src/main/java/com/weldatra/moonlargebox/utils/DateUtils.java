/*
 * Formats and parses dates in the default locale and time zone, with a new SimpleDateFormat on
 * each call. IsToday and IsYesterday share isDaysAgo, which compares calendar days, not 24-hour
 * spans.
 */
package com.weldatra.moonlargebox.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String dateFormat(Date date) {
        return dateFormat(date, "yyyy-MM-dd HH:mm");
    }

    public static String dateFormat(Date date, String pattern) {
        // A null date formats to an empty string instead of throwing.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date dateFromString(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse reads only a leading match, so any text after a valid date is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @param day "yyyy-MM-dd"
     */
    public static boolean IsToday(String day) {
        return isDaysAgo(day, 0);
    }

    /**
     * @param day "yyyy-MM-dd"
     */
    public static boolean IsYesterday(String day) {
        return isDaysAgo(day, 1);
    }

    private static boolean isDaysAgo(String day, int daysAgo) {
        Date date = dateFromString(day, "yyyy-MM-dd");
        if (date == null) {
            return false;
        }
        Calendar expected = Calendar.getInstance();
        // Stepping back by DAY_OF_YEAR crosses year ends: on a year's first day, one day ago lands
        // on the previous year's last day.
        expected.add(Calendar.DAY_OF_YEAR, -daysAgo);
        Calendar given = Calendar.getInstance();
        given.setTime(date);
        // Both year and day of year must match; the time of day is ignored.
        return given.get(Calendar.YEAR) == expected.get(Calendar.YEAR)
                && given.get(Calendar.DAY_OF_YEAR) == expected.get(Calendar.DAY_OF_YEAR);
    }
}
