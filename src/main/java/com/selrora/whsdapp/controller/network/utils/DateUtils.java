/*
 * Converts between server date strings, epoch milliseconds and display text. Each string method
 * parses its input with one server pattern, either yyyy-MM-dd'T'HH:mm:ss or the dotted yyyy.MM.dd
 * HH:mm:ss, then reformats the Date with a display pattern, mostly in the device locale but for
 * tariff and timer text in Russian. On any parse failure they log and return the input unchanged.
 * The day-boundary and time-to-string helpers share one lazily created static Calendar that each
 * call resets before use.
 */
package com.selrora.whsdapp.controller.network.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Утилиты для работы с датами.
 */
public class DateUtils {
    public static final long DAY_OF_ZSD = 1199145600000L;
    /**
     * No zone is given, so parsing and formatting both use the default time zone, and a 14:30:00
     * input shows as 14:30 in every display pattern.
     */
    private static final String FILTER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String EVENT_INFO_DATE_FORMAT = "EEE dd MMM HH:mm";
    /**
     * Read only by the event list methods; a string in the T-separated pattern fails here and
     * comes back unchanged.
     */
    private static final String EVENT_LIST_DATE_FORMAT = "yyyy.MM.dd HH:mm:ss";
    private static final String NEWS_INFO_DATE_FORMAT = "EE dd MMM HH:mm";
    private static final String THIS_YEAR_DATE_WITH_TIME_FORMAT = "EEE dd MMM HH:mm";
    private static final String THIS_YEAR_DATE_WITHOUT_TIME_FORMAT = "EEE dd MMM";
    private static final String PREVIOUS_YEAR_DATE_WITH_TIME_FORMAT = "EEE dd MMM yyyy HH:mm";
    private static final String PREVIOUS_YEAR_DATE_WITHOUT_TIME_FORMAT = "EEE dd MMM yyyy";
    private static final String MESSAGES_DATE_FORMAT = "EE dd MMM";
    private static final String MESSAGES_DATE_ONLY_TIME_FORMAT = "HH:mm";
    private static final String TIMER_TIME_FORMAT = "mm:ss";

    private static final String WITH_TIME_DATE_FORMAT = "EEE dd MMM HH:mm";
    /**
     * The quoted part is literal, so 09:05 renders as "09:05 | " followed by the day and the full
     * month name.
     */
    private static final String TARIFF_START_DATE_FORMAT = "HH:mm' | 'dd MMMM";
    private static final String TARIFF_BTN_DATE_FORMAT = "dd.MM.yyyy";
    private static final String TARIFF_CONNECTED_DATE_FORMAT = "dd MMM yyyy HH:mm";
    /**
     * LLLL is the stand-alone full month name, which in Russian differs from the genitive form
     * that MMMM gives.
     */
    private static final String EVENT_TITLE_DATE_FORMAT = "dd LLLL yyyy, HH:mm";
    /**
     * Created on first use and reset with setTimeInMillis on every call, so no value carries over
     * between calls.
     */
    private static Calendar calendar;


    /**
     * A null or unparsable input makes parse throw, the catch logs it, and the original string,
     * null included, is returned.
     */
    public static String parseDateArticleFormat(String date) {
        Timber.d("parseDateArticleFormat is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        try {
            // parse(String) matches from the start and ignores trailing text, so a string with
            // fractional seconds or a zone suffix still parses.
            Date d = sdf.parse(date);
            SimpleDateFormat format = new SimpleDateFormat(NEWS_INFO_DATE_FORMAT, Locale.getDefault());
            return format.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateArticleFormat");
        }
        return date;
    }


    public static String parseDateEventList(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(EVENT_LIST_DATE_FORMAT, Locale.getDefault());
        Date now = new Date();
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat format;
            // getYear counts years since 1900; the year is printed only when the date falls in an
            // earlier calendar year than now.
            if (d.getYear() < now.getYear()) {
                format = new SimpleDateFormat(PREVIOUS_YEAR_DATE_WITH_TIME_FORMAT, Locale.getDefault());
            } else {
                format = new SimpleDateFormat(THIS_YEAR_DATE_WITH_TIME_FORMAT, Locale.getDefault());
            }
            return format.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateEventList");
        }
        return date;
    }

    /**
     * Always prints the year, the full stand-alone month and the time, however recent the date is.
     */
    public static String parseDateEventListWithoutWeekDay(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(EVENT_LIST_DATE_FORMAT, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat format = new SimpleDateFormat(EVENT_TITLE_DATE_FORMAT,
                    Locale.getDefault());
            return format.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateEventListWithoutWeekDay");
        }
        return date;
    }
    public static String parseDateMessages(String date) {
        Timber.d("parseDateMessages is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat format = new SimpleDateFormat(MESSAGES_DATE_FORMAT, Locale.getDefault());
            return format.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateMessages");
        }
        return date;
    }
    /**
     * Seconds are truncated, not rounded: 09:05:59 becomes 09:05.
     */
    public static String parseDateOnlyTime(String date) {
        Timber.d("parseDateOnlyTime is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat format = new SimpleDateFormat(MESSAGES_DATE_ONLY_TIME_FORMAT, Locale.getDefault());
            return format.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateOnlyTime");
        }
        return date;
    }


    public static String parseDateEventListWithoutYear(String date) {
        SimpleDateFormat fromServerDateFormat = new SimpleDateFormat(EVENT_LIST_DATE_FORMAT, Locale.getDefault());
        try {
            Date fromServerUnformattedDate = fromServerDateFormat.parse(date);
            SimpleDateFormat format = new SimpleDateFormat(THIS_YEAR_DATE_WITH_TIME_FORMAT, Locale.getDefault());
            return format.format(fromServerUnformattedDate);
        } catch (Exception e) {
            Timber.e(e, "parseDateEventListWithoutYear");
        }
        return date;
    }

    /**
     * date is epoch milliseconds; the output has an abbreviated weekday and the date, with the
     * year suppressed even for other years.
     */
    public static String parseDateNoYear(Context context, long date) {
        return android.text.format.DateUtils.formatDateTime(context, date, android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
                | android.text.format.DateUtils.FORMAT_NO_YEAR | android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    /**
     * Same flags, except that FORMAT_SHOW_YEAR forces the year in.
     */
    public static String parseDateWithYear(Context context, long date) {
        return android.text.format.DateUtils.formatDateTime(context, date, android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
                | android.text.format.DateUtils.FORMAT_SHOW_YEAR | android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY);
    }


    /**
     * Moves the instant to 23:59:59 of its day in the default zone; milliseconds are not set, so
     * an input with 250 ms gives 23:59:59.250.
     */
    public static long getEndOfDay(long time) {

        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());
        }

        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);

        return calendar.getTimeInMillis();
    }

    /**
     * Moves the instant to 00:00:00 of the same day; like getEndOfDay, it keeps the input's
     * milliseconds.
     */
    public static long getStartOfDay(long time) {

        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());
        }

        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    public static String parseTimeToString(long time) {
        // Zero means no time and yields an empty string rather than the epoch.
        if (time != 0) {
            SimpleDateFormat f = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
            if (calendar == null) {
                calendar = Calendar.getInstance(Locale.getDefault());
            }
            calendar.setTimeInMillis(time);
            return f.format(calendar.getTime());
        }
        return "";
    }

    public static String parseTimeToStringForStatistics(long time) {
        if (time != 0) {
            SimpleDateFormat f = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
            // Formats in GMT, so wherever the default zone is not GMT this differs from
            // parseTimeToString; 3600000 ms prints hour 01 here but 04 under a UTC+3 default.
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (calendar == null) {
                calendar = Calendar.getInstance(Locale.getDefault());
            }
            calendar.setTimeInMillis(time);
            return f.format(calendar.getTime());
        }
        return "";
    }

    public static long getCurrentDate() {
        return Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
    }

    /**
     * Cases are checked in order: today shows the time, an earlier calendar year shows the year
     * without time, and any other date shows weekday and date only.
     */
    public static String parseDateNewsList(String date) {
        Timber.d("parseDateNewsList is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        Date now = new Date();
        try {
            Date d = sdf.parse(date);

            SimpleDateFormat format;

            if (android.text.format.DateUtils.isToday(d.getTime())) {
                format = new SimpleDateFormat(WITH_TIME_DATE_FORMAT, Locale.getDefault());
            } else if (d.getYear() < now.getYear()) {
                format = new SimpleDateFormat(PREVIOUS_YEAR_DATE_WITHOUT_TIME_FORMAT, Locale.getDefault());
            } else {
                format = new SimpleDateFormat(THIS_YEAR_DATE_WITHOUT_TIME_FORMAT, Locale.getDefault());
            }
            return format.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateNewsList");
        }
        return date;
    }

    public static String parseDateStartTariff(String date) {
        Timber.d("parseDateNewsList is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            // Month names come out in Russian whatever the device locale, while the input is still
            // parsed with the default locale.
            SimpleDateFormat sdf2 = new SimpleDateFormat(TARIFF_START_DATE_FORMAT, new Locale("ru"));
            return sdf2.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateStartTariff");
        }
        return date;
    }

    public static String parseDateStartTariffBtn(String date) {
        Timber.d("parseDateNewsList is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat(TARIFF_BTN_DATE_FORMAT, Locale.getDefault());
            return sdf2.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateStartTariff");
        }
        return date;
    }

    /**
     * Same input pattern; the output has a short Russian month, the full year and the time.
     */
    public static String parseDateForConnectedTariff(String date) {
        Timber.d("parseDateNewsList is: %s", date);
        SimpleDateFormat sdf = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat(TARIFF_CONNECTED_DATE_FORMAT, new Locale("ru"));
            return sdf2.format(d);
        } catch (Exception e) {
            Timber.e(e, "parseDateStartTariff");
        }
        return date;
    }

    /**
     * 125000 ms gives 02:05 when the default zone's offset is a whole number of hours; hours are
     * dropped, so 3725000 ms also shows 02:05.
     */
    public static String parseTimeForTimer(long time) {
        Timber.d("time in millis is: %s", time);
        Date date = new Date(time);
        SimpleDateFormat  format = new SimpleDateFormat(TIMER_TIME_FORMAT, new Locale("ru"));
        return format.format(date);
    }
}
