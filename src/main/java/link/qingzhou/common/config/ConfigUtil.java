package link.qingzhou.common.config;

/**
 * Shortcuts to the ids that DeviceConfigV2 holds: 0 until the backend has given them.
 */
public class ConfigUtil {
    public static int getDeviceId() {
        return DeviceConfigV2.get().getDevice().getDeviceId();
    }

    public static String getSchoolName() {
        return DeviceConfigV2.get().getSchoolInfo().getDeptName();
    }

    public static int getSchoolId() {
        return DeviceConfigV2.get().getSchoolInfo().getId();
    }
}
