/*
 * Formats dates for display. One path renders elapsed time as a localized plural string in the
 * largest whole unit, with full or abbreviated wording and an optional prefix. The other path
 * renders a UTC ISO-8601 timestamp. The overloads that take an org.threeten.bp Instant convert it
 * to a Date at whole-second precision and then use the Date versions.
 */
package com.lormetia.frontback.common;

import android.content.Context;

import com.lormetia.frontback.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * One shared formatter. SimpleDateFormat is not thread-safe, which is why formatIso locks on
     * it. The zone is set to UTC so that the literal 'Z' is correct.
     */
    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    static {
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatRelativeTime(Context context, String prefix, org.threeten.bp.Instant date) {
        return formatRelativeTime(context, prefix, toDate(date));
    }

    /**
     * A null prefix gives the full wording. Otherwise the abbreviated form is followed by a space
     * and the prefix.
     */
    public static String formatRelativeTime(Context context, String prefix, Date date) {
        return prefix == null ? formatElapsed(context, date, false) :
                formatElapsed(context, date, true) + " " + prefix;
    }

    public static String formatRelativeTime(Context context, org.threeten.bp.Instant date) {
        return formatElapsed(context, toDate(date), false);
    }

    public static String formatRelativeTime(Context context, org.threeten.bp.Instant date, boolean abbreviation) {
        return formatElapsed(context, toDate(date), abbreviation);
    }

    /**
     * Picks the largest unit that is at least 1, using 30-day months and 365-day years. Example:
     * 45 days ago gives weeks 6, months 1 and years 0, so the month string is used with quantity
     * 1. Under a minute, or a date in the future (negative difference), gives the "just now"
     * string. A null date gives "".
     */
    public static String formatElapsed(Context context, Date date, boolean abbreviation) {
        String value;

        if (date == null) {
            value = "";
        } else {
            long diff = System.currentTimeMillis() - date.getTime();

            long minutes = diff / (1000 * 60); // to minutes
            long hours = minutes / 60;
            long days = hours / 24;
            long weeks = days / 7;
            long months = days / 30;
            long years = days / 365;

            if (years > 0) {

                if (abbreviation) {
                    // The count is cast to int to choose the plural form and is also passed as the
                    // format argument.
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_years_ago_abbreviation, (int) years, years);
                } else {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_years_ago, (int) years, years);
                }

            } else if (months > 0) {

                if (abbreviation) {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_months_ago_abbreviation, (int) months, months);
                } else {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_months_ago, (int) months, months);
                }

            } else if (weeks > 0) {

                if (abbreviation) {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_weeks_ago_abbreviation, (int) weeks, weeks);
                } else {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_weeks_ago, (int) weeks, weeks);
                }

            } else if (days > 0) {

                if (abbreviation) {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_days_ago_abbreviation, (int) days, days);
                } else {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_days_ago, (int) days, days);
                }

            } else if (hours > 0) {

                if (abbreviation) {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_hours_ago_abbreviation, (int) hours, hours);
                } else {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_hours_ago, (int) hours, hours);
                }

            } else if (minutes > 0) {

                if (abbreviation) {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_minutes_ago_abbreviation, (int) minutes, minutes);
                } else {
                    value = context.getResources().getQuantityString(
                            R.plurals.plurals_nb_minutes_ago, (int) minutes, minutes);
                }

            } else {
                value = context.getString(R.string.format_time_just_now);
            }
        }

        return value;
    }

    private static Date toDate(org.threeten.bp.Instant date) {
        // Sub-second precision is dropped: the Date is built from whole epoch seconds.
        return new Date(date.getEpochSecond() * 1000L);
    }

    public static String formatIso(Date date) {
        synchronized (isoFormat) {
            return isoFormat.format(date);
        }
    }

    public static String formatIso(org.threeten.bp.Instant date) {
        return formatIso(toDate(date));
    }

}
