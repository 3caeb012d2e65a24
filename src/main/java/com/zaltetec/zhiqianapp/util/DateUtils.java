package com.zaltetec.zhiqianapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device time zone.
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd".
     */
    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "HH:mm".
     */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * The full date, e.g. "2017年05月03日".
     */
    public static String formatYear(Date date) {
        return format(date, "yyyy年MM月dd日");
    }
}
