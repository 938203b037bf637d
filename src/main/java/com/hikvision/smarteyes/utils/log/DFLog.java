package com.hikvision.smarteyes.utils.log;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * Logs to logcat and, after init, also to this process's FileLog (one file per process from
 * Android P on, one shared file before).
 */
public class DFLog {
    private static final String TAG = "DFLog";
    private static volatile FileLog fileLog;

    public static synchronized void init() {
        if (fileLog == null) {
            fileLog = new FileLog(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? Application.getProcessName() : "smartEyes");
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        toFile("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        toFile("I", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, true);
    }

    /**
     * FileLog passes writeFile false for its own write errors.
     */
    public static void e(String tag, String msg, boolean writeFile) {
        Log.e(tag, msg);
        if (writeFile) {
            toFile("E", tag, msg);
        }
    }

    private static void toFile(String level, String tag, String msg) {
        FileLog log = fileLog;
        if (log != null) {
            log.write(level, tag, msg);
        }
    }
}
