/*
 * Static wrappers over the system clock that give now as epoch milliseconds or as a new Calendar
 * in the default time zone and locale.
 */
package org.braledex.openam.utils;

import java.util.Calendar;

/**
 * The one place where the current time is read.
 */
public final class Time {

    private Time() {
    }

    /**
     * @return the system clock's now, in milliseconds since the epoch.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return a new calendar set to the system clock's now, in the default time zone.
     */
    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }
}
