package com.xl.rent.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats millisecond timestamps for display.
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 2016-05-03 14:07:09 */
    public static String fmtDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** 05-03 14:07 */
    public static String fmtDateMDhm(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    /** 2016-05-03 */
    public static String fmtDateYMD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * Relative time of a past moment: "刚刚", "5分钟前", "3小时前", "昨天", "4天前", then the date
     * ("05-03" this year, "2015-05-03" before).
     */
    public static String convertTimeToFormat(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            return "昨天";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd").format(new Date(time));
        }
        return fmtDateYMD(time);
    }
}
