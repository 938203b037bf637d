// Stand-in for the vendor SDK's LogUtils: writes to android.util.Log
package com.ixdavo.api.manager.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ixdavo";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
