/*
 * Converts Unix-second strings, relative time labels, mm:ss text and day counts; SimpleDateFormat
 * parses and formats in the default time zone.
 */
package com.telnono.quanmin.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

    /**
     * 当前时间，Unix 秒
     */
    public static String getNowTime() {
        // Milliseconds are divided by 1000 with truncation and returned as a decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Unix 秒显示为相对时间：刚刚、N分钟前、N小时前、N天前，更早显示日期
     */
    public static String DatetimeDisplay(String unixSeconds) {
        // The input must be a decimal integer after trimming; otherwise parseLong throws.
        long time = Long.parseLong(unixSeconds.trim());
        long diff = System.currentTimeMillis() / 1000 - time;
        // A future time gives a negative difference and also shows as "刚刚". A difference of 125 s
        // gives "2分钟前" and 7200 s gives "2小时前"; from 7 × 86400 s on, the calendar date is shown.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 7) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * 秒数显示为 mm:ss
     */
    public static String getTime(int seconds) {
        // Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 两个 yyyy-MM-dd 日期相隔的天数；开始日期无法解析时按很久以前算
     */
    public static int getIntervalDays(String startYmd, String endYmd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long end = format.parse(endYmd).getTime();
            long start;
            try {
                start = format.parse(startYmd).getTime();
            } catch (ParseException e) {
                // A start that cannot be parsed counts as very long ago, so a caller comparing
                // against a threshold sees a large gap.
                return Integer.MAX_VALUE;
            }
            // Integer division drops partial days: dates three days apart give 3, and an end
            // before the start gives a negative count.
            return (int) ((end - start) / 86400000L);
        } catch (ParseException e) {
            // Reached only when the end date cannot be parsed.
            return 0;
        }
    }
}
