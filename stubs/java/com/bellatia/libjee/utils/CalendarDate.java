// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A mutable date and time in the default time zone, backed by a Calendar. Its stored text form
 * (getDate) is "yyyyMMdd"; the String constructor reads that back and also accepts
 * "yyyy-MM-dd[ HH:mm[:ss]]", "yyyyMMddHHmmss" and a plain millisecond count. Text it cannot read
 * gives the current time. Months are 0-based, as in Calendar.
 */
public class CalendarDate {

    private static final String STORED_FORMAT = "yyyyMMdd";
    private static final String[] READ_FORMATS = {
            "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
    };
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Calendar calendar;

    /** Now. */
    public CalendarDate() {
        calendar = Calendar.getInstance();
    }

    public CalendarDate(long millis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
    }

    /** Reads a stored date; null, empty or unreadable text gives now. */
    public CalendarDate(String stored) {
        calendar = Calendar.getInstance();
        Date date = parse(stored);
        if (date != null) {
            calendar.setTime(date);
        }
    }

    private CalendarDate(Calendar source) {
        calendar = (Calendar) source.clone();
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.length() == 0) {
            return null;
        }
        boolean digits = true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                digits = false;
                break;
            }
        }
        if (digits && s.length() == 8) {
            return parse(s, STORED_FORMAT);
        }
        if (digits && s.length() == 14) {
            return parse(s, READ_FORMATS[0]);
        }
        if (digits) {
            try {
                return new Date(Long.parseLong(s));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (int i = 1; i < READ_FORMATS.length; i++) {
            Date date = parse(s, READ_FORMATS[i]);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Date parse(String s, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** An independent copy. */
    public CalendarDate copy() {
        return new CalendarDate(calendar);
    }

    /** As Calendar.add: moves the given Calendar field by amount, carrying into larger fields. */
    public void add(int calendarField, int amount) {
        calendar.add(calendarField, amount);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /** Sign of this minus other, on the full timestamps. */
    public int compare(CalendarDate other) {
        return Long.compare(getTimeInMillis(), other.getTimeInMillis());
    }

    /** A copy of the underlying Calendar. */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    /** The stored text form, "yyyyMMdd". */
    public String getDate() {
        SimpleDateFormat format = new SimpleDateFormat(STORED_FORMAT, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** Sets the date (month 0-based) at 00:00. */
    public void setDate(int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
    }

    /**
     * Whole calendar days from other to this (this date minus other date); the time of day and
     * daylight saving do not count.
     */
    public int diffDays(CalendarDate other) {
        return (int) (dayNumber(calendar) - dayNumber(other.calendar));
    }

    private static long dayNumber(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), DAY_MILLIS);
    }
}
