// Stand-in for the vendor SDK's SysFileUtils: the bell control sysfs node, under the hw.sysfs stand-in's root
package com.ixdavo.api.manager.utils;

import hw.sysfs.SysFileUtils2;

public class SysFileUtils {
    private static final String BELL_CONTROL = "/sys/devices/platform/io_control/bell_control";

    public static void writebell_control(int value) {
        SysFileUtils2.write(BELL_CONTROL, value);
    }

    public static String readbell_control() {
        return SysFileUtils2.readFileLine(BELL_CONTROL);
    }
}
