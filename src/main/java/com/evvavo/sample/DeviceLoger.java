/*
 * Keeps timestamped log lines in one growing buffer, newest line first. Each line is the current
 * time, four spaces, the text and a newline. After every post, the registered listener, if any,
 * gets the whole accumulated text.
 */
package com.evvavo.sample;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceLoger {

    LogChangedListner callback;
    StringBuilder logBuilder = new StringBuilder();
    String mLog;

    public void postLog(String log) {
        logBuilder.insert(0, currentTime() + "    " + log + "\n");

        if (callback != null) {
            callback.logChanged(logBuilder.toString());
        }
    }

    public void setListner(LogChangedListner listner) {
        this.callback = listner;
    }

    public interface LogChangedListner {
        void logChanged(String logMsg);
    }

    private String currentTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
