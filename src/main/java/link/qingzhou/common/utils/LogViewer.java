package link.qingzhou.common.utils;

import android.util.Log;

/**
 * Where the face and guard-rule logic write the decisions that a technician reads in the log.
 */
public class LogViewer {
    private static final String TAG = "LogViewer";
    private static LogViewer instance;

    public static LogViewer getInstance() {
        if (instance == null) {
            instance = new LogViewer();
        }
        return instance;
    }

    public void postLog(String log) {
        Log.i(TAG, log);
    }
}
