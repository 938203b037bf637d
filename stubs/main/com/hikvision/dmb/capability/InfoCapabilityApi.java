// Stand-in for the Hikvision device management (dmb) capability API of the terminal's system image.
package com.hikvision.dmb.capability;

/**
 * A terminal that reports no face capability ("0") on either path.
 */
public class InfoCapabilityApi {

    public static String isSupportHisiFace() {
        return "0";
    }

    public static String isSupportAndroidFace() {
        return "0";
    }
}
