// Stand-in for the vendor SDK's SystemProUtils: the device's system properties (android.os.SystemProperties)
package com.ixdavo.api.manager.utils;

import android.os.SystemProperties;

public class SystemProUtils {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
