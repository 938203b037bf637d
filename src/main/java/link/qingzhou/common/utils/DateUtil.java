/*
 * Local-time date helpers: build today's or tomorrow's date at a given clock time, set the system
 * clock, and format dates by pattern.
 */
package link.qingzhou.common.utils;

import android.app.AlarmManager;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Today at hours:minutes:00.000, local time.
     */
    public static Date todayWithHoursAndMin(int hours, int minutes) {
        // Starts from now, so the date part is today's and only the clock fields are replaced.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hours);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Tomorrow at hours:minutes:00.000, local time.
     */
    public static Date nextDayWithHoursAndMin(int hours, int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTime(todayWithHoursAndMin(hours, minutes));
        // Adding a day rolls over month and year ends; 31 December with 7 and 30 gives 1 January
        // at 7:30.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** Sets the device's clock (a system app's right, SET_TIME). */
    public static void setSystemTime(Context context, long time) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTime(time);
    }

    public static String dateToString(Date date, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String longToString(long time, String pattern) throws ParseException {
        return dateToString(new Date(time), pattern);
    }

    /**
     * The current time as digits only, e.g. "20240914083000".
     */
    public static String formatDateString() {
        return dateToString(new Date(), "yyyyMMddHHmmss");
    }
}
