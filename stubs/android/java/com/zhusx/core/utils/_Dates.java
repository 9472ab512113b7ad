// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class _Dates {
    public static Date toDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    /** Rewrites the date from one pattern to another; text that does not match is returned as it is. */
    public static String formatDateToDate(String date, String fromPattern, String toPattern) {
        if (date == null) return "";
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(toDate(date, fromPattern));
        } catch (ParseException e) {
            return date;
        }
    }
}
