/*
 * Formats an IM message time for the recent list, choosing a shorter form the closer the time is
 * to today.
 */
package com.xl.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * Time of an IM message (seconds since the epoch) for the recent list: "14:07" today,
     * "昨天 14:07" yesterday, "05-03" earlier this year, "2015-05-03" before.
     */
    public static String builderImTime(long seconds) {
        Date date = new Date(seconds * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        // Midnight at the start of today, in the default time zone, is the boundary between the
        // today form and the yesterday form.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        if (date.getTime() >= dayStart) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (date.getTime() >= dayStart - 24 * 60 * 60 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
