/*
 * Reads ints and longs from one private preferences file named after the app's package, with every
 * getter going through get.
 */
package link.qingzhou.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * The app's one shared preferences file.
     */
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
        return get(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return get(context).getLong(key, 0);
    }
}
