// Stand-in for the Hikvision device management (dmb) system API of the terminal's system image.
package com.hikvision.dmb.system;

/**
 * This terminal runs no system commands for apps: every command is refused.
 */
public class InfoSystemApi {

    public static boolean execCommand(String command) {
        return false;
    }
}
