package link.qingzhou.common.web;

import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.dto.SchoolInfo;

/**
 * The messages between the app and its web page (callJs / android.callJava), as JSON.
 */
public class JJProtocol {
    /** An IoT message handed on to the page as "iot": its type and its text. */
    public static class IotPackage {
        private final String type;
        private final String data;

        public IotPackage(String type, String data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }

    /** The page's "config": the device, its school and the device's config (JSON text). */
    public static class ConfigPackage {
        private final DeviceDo device;
        private final SchoolInfo school;
        private final String config;

        public ConfigPackage(DeviceDo device, SchoolInfo school, String config) {
            this.device = device;
            this.school = school;
            this.config = config;
        }

        public DeviceDo getDevice() {
            return device;
        }

        public SchoolInfo getSchool() {
            return school;
        }

        public String getConfig() {
            return config;
        }
    }

    /** The page's "entryReport": who entered, with a comment; deviceId 0 leaves the device unset. */
    public static class OnEntryReport {
        private int userId;
        private int deviceId;
        private String comment;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /** The page's "jumpApp": the app and activity to open. */
    public static class JumpAppPar {
        private String pkgName;
        private String clzName;

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getClzName() {
            return clzName;
        }

        public void setClzName(String clzName) {
            this.clzName = clzName;
        }
    }
}
