/*
 * Gives the milliseconds since today's local midnight, since the start of the week, month or year,
 * or since the same day some months back. Each method builds a Calendar at today's midnight, moves
 * it back, and subtracts it from the current time.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import java.util.Calendar;

/**
 * Milliseconds elapsed since the start of a calendar period, in the device's time zone.
 */
public class CalendarUtil {

    public long getElapsedToday() {
        return System.currentTimeMillis() - startOfToday().getTimeInMillis();
    }

    public long getElapsedWeek() {
        Calendar calendar = startOfToday();
        // Days back to the locale's first weekday, kept in 0..6 by adding 7 and taking %7.
        // Example: Tuesday (3) with Sunday first (1) gives (3-1+7)%7 = 2.
        int daysSinceWeekStart = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceWeekStart);
        return System.currentTimeMillis() - calendar.getTimeInMillis();
    }

    public long getElapsedMonth() {
        Calendar calendar = startOfToday();
        // Midnight on the first day of this month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return System.currentTimeMillis() - calendar.getTimeInMillis();
    }

    /**
     * Since this day of the month, the given number of months ago.
     */
    public long getElapsedMonths(int months) {
        Calendar calendar = startOfToday();
        // Calendar clamps the day when the earlier month is shorter. Example: 31 March minus one
        // month lands on 28 or 29 February.
        calendar.add(Calendar.MONTH, -months);
        return System.currentTimeMillis() - calendar.getTimeInMillis();
    }

    public long getElapsedYear() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return System.currentTimeMillis() - calendar.getTimeInMillis();
    }

    /**
     * The current time in the default time zone with every time-of-day field zeroed, which gives
     * today's midnight.
     */
    private Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
