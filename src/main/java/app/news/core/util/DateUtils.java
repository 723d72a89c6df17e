package app.news.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates of the WordPress and YouTube answers.
 */
public final class DateUtils {
    private static final Pattern DURATION = Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    private DateUtils() {
    }

    /**
     * Milliseconds of an ISO 8601 date such as "2021-05-03T10:20:30". With utc false the date is
     * site-local (WordPress "date") and read in the device's zone; with utc true it is UTC (YouTube
     * "publishedAt", ending in "Z"). An unreadable date gives 0.
     */
    public static long toMillis(String date, boolean utc) {
        if (date == null || date.length() < 19) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(date.substring(0, 19)).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** An ISO 8601 duration such as "PT4M13S" as "04:13", or "01:02:03" with hours. */
    public static String formatDuration(String duration) {
        Matcher m = DURATION.matcher(duration == null ? "" : duration.trim());
        if (!m.matches()) {
            return "";
        }
        long hours = number(m.group(1)) * 24 + number(m.group(2));
        long minutes = number(m.group(3));
        long seconds = number(m.group(4));
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static long number(String s) {
        return s == null ? 0L : Long.parseLong(s);
    }
}
