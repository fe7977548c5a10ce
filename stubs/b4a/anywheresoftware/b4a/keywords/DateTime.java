// Stand-in for the B4A runtime (not the original): the clock, date parts and date/time text in the default time zone.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    /**
     * Fixed here, while B4A's DateTime lets TimeFormat be set; the time zone is always the
     * device's here, with no SetTimeZone.
     */
    private static final String TIME_FORMAT = "HH:mm:ss";
    private static volatile String dateFormat = "MM/dd/yyyy";

    public DateTime() {
    }

    /** The pattern (SimpleDateFormat) that Date uses. */
    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    /** Milliseconds since 1970-01-01 UTC. */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static int GetDayOfMonth(long ticks) {
        return calendar(ticks).get(Calendar.DAY_OF_MONTH);
    }

    /** 1 for January. */
    public static int GetMonth(long ticks) {
        return calendar(ticks).get(Calendar.MONTH) + 1;
    }

    public static int GetYear(long ticks) {
        return calendar(ticks).get(Calendar.YEAR);
    }

    public static String Date(long ticks) {
        return format(dateFormat, ticks);
    }

    /** The time as "HH:mm:ss". */
    public static String Time(long ticks) {
        return format(TIME_FORMAT, ticks);
    }

    private static Calendar calendar(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    private static String format(String pattern, long ticks) {
        return new SimpleDateFormat(pattern, BA.cul).format(new Date(ticks));
    }
}
