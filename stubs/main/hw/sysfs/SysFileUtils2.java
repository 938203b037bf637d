// Stand-in for the hw.sysfs library's SysFileUtils2: sysfs nodes are files under the folder named by -Dhw.sysfs.root
package hw.sysfs;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A node such as /sys/devices/platform/io_control/relay_control is the file of that path under the
 * root (default: the temp folder's "sysfs"). Settings that are no node go through ShellExecutor.
 */
public class SysFileUtils2 {
    public static final String LED_STATUS_CMD = "getprop persist.led.status";
    public static final String LED_VALUE_CMD = "getprop persist.led.value";
    private static final String IO = "/sys/devices/platform/io_control/";
    private static final String[] WIEGAND = {"wiegand26", "wiegand34", "wiegand66"};
    private static String[] permissionAllow = {};

    private static File node(String path) {
        return new File(System.getProperty("hw.sysfs.root", System.getProperty("java.io.tmpdir") + "/sysfs"), path);
    }

    /** Writes the value to the node; gives what was written, or the error. */
    public static String write(String path, Object value) {
        File f = node(path);
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            return String.valueOf(value);
        } catch (IOException e) {
            return e.toString();
        }
    }

    /** The node's first line, or null when it can't be read. */
    public static String readFileLine(String path) {
        try {
            List<String> lines = Files.readAllLines(node(path).toPath(), StandardCharsets.UTF_8);
            return lines.isEmpty() ? "" : lines.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    public static void runCommand(Context context, String cmd) {
        ShellExecutor.execute(context, cmd, null);
    }

    private static void setprop(Context context, String key, boolean on) {
        runCommand(context, "setprop " + key + (on ? " 1" : " 0"));
    }

    public static String getLedStatusCmd() {
        return LED_STATUS_CMD;
    }

    public static String getLedValueCmd() {
        return LED_VALUE_CMD;
    }

    public static void setRelayControl(int value) {
        write(IO + "relay_control", value);
    }

    public static void setRedControl(int value) {
        write(IO + "red_control", value);
    }

    public static void setGreenControl(int value) {
        write(IO + "green_control", value);
    }

    public static void setPwm2Control(int value) {
        write(IO + "pwm2_control", value);
    }

    public static void setRgbBrightness(int value) {
        write(IO + "rgb_brightness", value);
    }

    public static void setDoorbellControl(int value) {
        write(IO + "doorbell_control", value);
    }

    public static void setDsControl(int value) {
        write(IO + "ds_control", value);
    }

    public static void setOpenDoorControl(int value) {
        write(IO + "open_door_control", value);
    }

    public static void setFireAlarmControl(int value) {
        write(IO + "fire_alm_control", value);
    }

    public static void setR485enControl(int value) {
        write(IO + "r485en_control", value);
    }

    public static String readR485enControl() {
        return readFileLine(IO + "r485en_control");
    }

    public static String writeN4genControl(int value) {
        return write(IO + "n4gen_control", value);
    }

    public static String writeWiegand(int type, String data) {
        return write(IO + WIEGAND[type], data);
    }

    public static String readWiegand(int type) {
        return readFileLine(IO + WIEGAND[type]);
    }

    public static String readVoltage() {
        return readFileLine("/sys/bus/iio/devices/iio:device0/in_voltage4_raw");
    }

    public static void setVirtualKeyHidden(Context context, boolean hidden) {
        setprop(context, "persist.sys.navbar.hidden", hidden);
    }

    public static void setStatusBarVisible(Context context, boolean hidden) {
        setprop(context, "persist.sys.statusbar.hidden", hidden);
    }

    public static void setStatusBarDropVisible(Context context, boolean blocked) {
        setprop(context, "persist.sys.statusbar.nodrop", blocked);
    }

    /**
     * Each of these commands is only recorded in ShellExecutor.commands and never run. On Android,
     * "reboot" restarts the device and "reboot -p" powers it off, but here the process and the
     * clock carry on.
     */
    public static void reboot(Context context) {
        runCommand(context, "reboot");
    }

    public static void shutdown(Context context) {
        runCommand(context, "reboot -p");
    }

    public static void setSystemTime(Context context, long timeMillis) {
        runCommand(context, "date @" + timeMillis / 1000);
    }

    public static int savePermissionAllow(String[] packageNames) {
        permissionAllow = packageNames.clone();
        return 0;
    }

    public static String[] getPermissionAllow() {
        return permissionAllow.clone();
    }
}
