/*
 * Turns a past timestamp in milliseconds into a label relative to now.
 */
package com.zaltetec.zhiqianapp.util;

import java.util.Date;

/**
 * Relative times for lists.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "刚刚", "x分钟前", "x小时前", "x天前" within a month, otherwise the date.
     */
    public static String getFriendlyTime(long time) {
        // Each label counts whole units, rounded down: 90 minutes ago gives 1小时前, and 29 days 23
        // hours gives 29天前. A time in the future makes ago negative and so gives 刚刚.
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        if (ago < 30 * DAY) {
            return ago / DAY + "天前";
        }
        return DateUtils.format(new Date(time));
    }
}
