// Stand-in for the Hikvision device management (dmb) display API of the terminal's system image.
package com.hikvision.dmb.display;

import com.hikvision.dmb.AutoBackLightConfig;

/**
 * A display that keeps the settings it is given and has no light sensor (lux reads -1).
 */
public class InfoDisplayApi {
    private static volatile int backlightValue = 100;
    private static volatile AutoBackLightConfig autoBackLight = new AutoBackLightConfig(false, 0);

    public static int getBacklightValue() {
        return backlightValue;
    }

    public static void setBacklightValue(int value) {
        backlightValue = value;
    }

    public static AutoBackLightConfig getAutoBackLight() {
        return autoBackLight;
    }

    public static void updateAutoBackLight(AutoBackLightConfig config) {
        autoBackLight = config;
    }

    public static int getLtr303LuxValue() {
        return -1;
    }
}
