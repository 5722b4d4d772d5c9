package com.quarilor.newenergy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    /**
     * Formats a time in milliseconds with the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public static String transferLongToDate(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }
}
