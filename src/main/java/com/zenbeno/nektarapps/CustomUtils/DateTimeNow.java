package com.zenbeno.nektarapps.CustomUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts in the forms the app stores, shows and sends. The server's form is
 * "M/d/yyyy h:mm:ss a".
 */
public class DateTimeNow {

    private static final String DATE_TIME = "M/d/yyyy HH:mm:ss";
    private static final String SERVER_DATE_TIME = "M/d/yyyy h:mm:ss a";
    private static final String DATE_TIME_WITHOUT_SECONDS = "M/d/yyyy h:mm a";
    private static final String DATE = "M/d/yyyy";
    private static final String TIME = "hh:mm a";
    private static final String[] SERVER_INPUTS = {"yyyy-MM-dd'T'HH:mm:ss", "M/d/yyyy h:m:ss a", DATE_TIME};

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static String getFormattedDateTime() {
        return now(DATE_TIME);
    }

    /**
     * Reads a text written by getFormattedDateTime() back into a date; null when it isn't one.
     */
    public static Date getFormattedDateTime(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).parse(dateTime);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String getFormattedDateTimeWithMeridian() {
        return now(DATE_TIME_WITHOUT_SECONDS);
    }

    public static String getFormattedDateTimeWithSecondsAndMeridian() {
        return now(SERVER_DATE_TIME);
    }

    public static String getFormattedDateTimeUTC() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Today as a date element's value. */
    public static String getDateToday() {
        return now(DATE);
    }

    /** Now as a time element's value. */
    public static String getTimeNow() {
        return now(TIME);
    }

    public static String getConvertedTimeFrom24Hours(int hour, int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    /**
     * A server date without its seconds; "" for null, the text itself when it can't be read.
     */
    public static String getFormattedDateTimeWithoutSeconds(String serverDate) {
        return reformat(serverDate, DATE_TIME_WITHOUT_SECONDS);
    }

    /**
     * A server date, given in 24-hour or meridian form, in the meridian form with seconds.
     */
    public static String get24HrDateTimeWithSecondsAndMeridian(String serverDate) {
        return reformat(serverDate, SERVER_DATE_TIME);
    }

    private static String reformat(String serverDate, String pattern) {
        if (serverDate == null) {
            return "";
        }
        for (String input : SERVER_INPUTS) {
            try {
                Date date = new SimpleDateFormat(input, Locale.ENGLISH).parse(serverDate);
                return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return serverDate;
    }
}
