/*
 * Process-wide singleton holding three debug flags. All three stay false until reset() reads them
 * from system properties, and they keep those values until the next reset.
 */
package com.hikvision.smarteyes.utils;

import android.os.SystemProperties;

/**
 * Debug switches, read from system properties on reset.
 */
public class DebugSwitch {
    private static final DebugSwitch INSTANCE = new DebugSwitch();
    /**
     * Volatile, so values written by reset on one thread are seen by readers on other threads.
     */
    private volatile boolean debugMode;
    private volatile boolean saveStreamMode;
    private volatile boolean captureStreamMode;

    public static DebugSwitch getInstance() {
        return INSTANCE;
    }

    public void reset() {
        // An unset property yields the default false.
        debugMode = SystemProperties.getBoolean("hik.smarteyes.debug", false);
        saveStreamMode = SystemProperties.getBoolean("hik.smarteyes.save_stream", false);
        captureStreamMode = SystemProperties.getBoolean("hik.smarteyes.capture_stream", false);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isSaveStreamMode() {
        return saveStreamMode;
    }

    public boolean isCaptureStreamMode() {
        return captureStreamMode;
    }
}
