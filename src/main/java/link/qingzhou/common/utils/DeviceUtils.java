package link.qingzhou.common.utils;

import android.content.Context;
import android.os.SystemProperties;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {
    private static String mac;
    private static Context context;

    /** The application context, set by the app at start. */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getProp(String key) {
        return SystemProperties.get(key);
    }

    /** The board's white light, through its device SDK. */
    public static void openLed() {
        DeviceInfoUtil.led(true);
    }

    public static void closeLed() {
        DeviceInfoUtil.led(false);
    }

    /**
     * The backend's id of this device, as DeviceConfigV2 saved it when the backend answered; 0 before.
     */
    public static long getDeviceId(Context context) {
        return SharedPreferencesUtils.getLong(context, "deviceId");
    }

    /**
     * The device's MAC, read once: the backend knows the device by it.
     */
    public static synchronized String getMac() {
        if (StringUtils.isEmpty(mac)) {
            mac = getMacBySystem();
        }
        return mac;
    }

    /**
     * The wired interface's MAC from sysfs, else the first interface that has one; "" if none.
     */
    public static String getMacBySystem() {
        try {
            File eth0 = new File("/sys/class/net/eth0/address");
            if (eth0.exists()) {
                return new String(Files.readAllBytes(eth0.toPath())).trim();
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw != null && hw.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hw) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xFF));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSn() {
        return getSnBySystem();
    }

    public static String getSnBySystem() {
        return getProp("ro.serialno");
    }

    public static String getActiveIpAddress(Context context) {
        return getIp();
    }

    /**
     * The first IPv4 address of an interface that is up, other than loopback; "" if none.
     */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the USB licence key (key.cer). Its format is not known to this code, so no key parses:
     * the answer is always null, and the licence check refuses.
     */
    public static DeviceAccreditBody analysis(String content) {
        return null;
    }

    /**
     * What a licence key grants: the key type, the MACs it is for and its deadline (yyyyMMdd).
     */
    public static class DeviceAccreditBody {
        private Integer type;
        private List<String> mac;
        private String deadline;

        public Integer getType() {
            return type;
        }

        public List<String> getMac() {
            return mac;
        }

        public String getDeadline() {
            return deadline;
        }
    }
}
