/*
 * Wraps a private SharedPreferences file named by SP_NAME behind one shared instance, with string
 * key constants for the values stored in it. init must run before set or getInt, because both use
 * spf, which only init assigns.
 */
package com.evvavo.detector;

import android.content.Context;
import android.content.SharedPreferences;

public class Configure {
    public static final String SP_NAME = "local";
    public final static String SCHOOL_NAME = "school_name";

    public final static String SCHOOL_ID = "school_id";

    public final static String LOCATION_ID = "location_id";

    public final static String LOCATION_DES = "location_des";

    private static Configure mInstance;

    public static Configure getInstance() {
        if(mInstance == null) {
            mInstance = new Configure();
        }

        return mInstance;
    }

    public void init(Context context) {

        this.context = context;

        spf = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    Context context;
    SharedPreferences spf;

    public void set(String key, int value) {
        // commit writes synchronously and blocks until the value is stored.
        spf.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        // Returns -1 for a key that was never stored.
        return spf.getInt(key, -1);
    }

}
