/*
 * Room type converter that stores Date values as "yyyy-MM-dd HH:mm:ss" text and reads them back,
 * passing null through in both directions.
 */
package link.qingzhou.wxphone.config;

import android.util.Log;

import androidx.room.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeConverter {
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance is synchronized on
     * it.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @TypeConverter
    public  Date stringToDate(String data) {
        if (data == null) {
            return null;
        } else {
            try {
                synchronized (simpleDateFormat) {
                    return simpleDateFormat.parse(data);
                }
            } catch (ParseException e) {
                // Text that cannot be parsed is logged and returned as null instead of being
                // thrown.
                Log.e("DateTimeConverter","DateTimeConverterError");
                return null;
            }
        }
    }

    @TypeConverter
    public String dateToString(Date date) {
        if (date == null) {
            return null;
        }
        synchronized (simpleDateFormat) {
            return simpleDateFormat.format(date);
        }
    }
}
