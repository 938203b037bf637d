/*
 * Holds app-wide constants and mutable settings, and builds server URLs. The face SDK credentials
 * and the system-property flags are read once, when the class is first initialised. The URL
 * builders read DeviceConfigV2 on every call, so a changed server address applies to the next
 * request. The setters let other code replace the face credentials later.
 */
package link.qingzhou.common;

import android.util.Log;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DeviceUtils;

public class Constant {
    static {
        System.out.println("init==================");

        // This static block runs before the field declarations below, because static initialisers
        // run in text order. It works only because ACTIVE_CODE, APP_ID and APP_KEY have no
        // initialisers of their own; an initialiser there would overwrite these values.
        ACTIVE_CODE = DeviceConfigV2.get().getString("faceActivationCode");
        APP_ID = DeviceConfigV2.get().getString("faceAppId");
        APP_KEY = DeviceConfigV2.get().getString("faceAppKey");
    }
    public static final boolean FACE_LIST_MOCK = false;

    public static String ACTIVE_CODE;
    public static String APP_ID;
    public static String APP_KEY;
    public static final String HTTP = "http://";
    public static class Event {

        public static final String EVENT_FACE_IN = "FACE_IN";
        public static final String EVENT_FACE_DETECT = "FACE_FACE_DETECT";
        public static final String EVENT_SERVICE_START = "SERVICE_START";
    }


    public static class TAG {
        public static final String ENGINE = "_face_engine_err";

    }

    public static int cameraW = 640;
    public static int cameraH = 480;



    /**
     * System properties read once, at class initialisation. Each of the two flags is true only
     * when its property is exactly "true".
     */
    public static String SERIAL_PORT_READER = DeviceUtils.getProp("persist.qz.serial_reader");
    public static boolean ENABLE_TEMPERATURE = "true".equals(DeviceUtils.getProp("ro.qz.enable_temperature"));
    public static boolean ENABLE_RFID = "true".equals(DeviceUtils.getProp("ro.qz.enable_rfid"));

    public static class Url {
        public static String build(String api) {
            return HTTP + DeviceConfigV2.get().getString("servier") + api + "?mac=" + DeviceUtils.getMac();
        }

        public static String buildNoParam(String api) {
            return HTTP + DeviceConfigV2.get().getString("servier") + api;
        }


        public static String loadFaceFeatures() {
            String url = "";
            url = HTTP + DeviceConfigV2.get().getString("servier") + "/auth/loadFaces";

            return url;
        }

        public static String loadDeviceLocations() {
            return HTTP + DeviceConfigV2.get().getString("servier") + "/device/get_locations";
        }

        public static String getSchoolInfo(int schoolId) {
            return HTTP + DeviceConfigV2.get().getString("servier") + "/org/" + schoolId + "/info";
        }

        public static String pingService(String host) {
            // Uses the host passed in by the caller instead of the configured server address.
            return HTTP + host + "/device/ping?mac=" + DeviceUtils.getMac();
        }

        public static String getDeviceInfo() {
            return HTTP + DeviceConfigV2.get().getString("servier") + "/device/get_device_with_mac";
        }

        public static String reportEntryRecord() {
            // Record reports go to the "detailServer" address, not to "servier".
            return HTTP + DeviceConfigV2.get().getString("detailServer") + "/device/report_record?mac=" + DeviceUtils.getMac();
        }

        public static String syncTime() {
            return HTTP + DeviceConfigV2.get().getString("servier") + "/device/syncTime";

        }

        public static String extractFeature() {
            Log.d("constant", "extractFeature server: " + DeviceConfigV2.get().getString("extractServer"));
            return HTTP + DeviceConfigV2.get().getString("extractServer") + "/auth/extractFeature3";
        }

        public static String getAvatarUrl(String str) {
            if (str != null && str.length() > 0) {
                if (str.startsWith("http")) {
                    return str;
                } else {
                    return HTTP + DeviceConfigV2.get().getString("servier") + ("/" + str);
                }
            } else {
                return null;
            }
        }

        public static String getAvatarUrlScale(String str, int w, int h) {
            // Only absolute URLs get the imageView2 size suffix; e.g. w 100 and h 80 append
            // ?imageView2/1/w/100/h/80. Relative paths return the plain server URL with no size.
            if (str != null && str.length() > 0) {
                if (str.startsWith("http")) {
                    return str + "?imageView2/1/w/" + w + "/h/" + h ;
                } else {
                    return HTTP + DeviceConfigV2.get().getString("servier") + ("/" + str);
                }
            } else {
                return null;
            }
        }
    }


    public static void setActiveCode(String code) {
        ACTIVE_CODE = code;
    }

    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    public static void setAppKey(String appKey) {
        APP_KEY = appKey;
    }


    public static boolean testVideo = false;
    public static String testVideoUrl = "http://api.videohost.example/api3/video/demo01.mp4";
    public static int startIndex = 0;
    public static int endIndex = 1000;
    /**
     * 1536 * 3000 = 4,608,000.
     */
    public static int bufferSize = 1536 * 3000;

    public static boolean userWebSocket = false;
    public static int videoWidth = 1280;
    public static int videoHeight = 720;
}
