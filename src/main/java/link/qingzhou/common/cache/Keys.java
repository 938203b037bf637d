/*
 * Holds shared constants: config key names, VoIP event and call-type strings, message codes, LED
 * states, API path templates, and the cache keys CacheManager uses for both its memory and disk
 * stores. Url.build turns a path into a full request URL using the server value saved in device
 * config and the device MAC.
 */
package link.qingzhou.common.cache;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DeviceUtils;

public class Keys {

    public static final String frpFilename = "frpc_0.36.2_linux_arm64";
    public static final String frpConfigname = "config.ini";
    public static final String frpLogname = "frpc.log";


    public static final String servier = "servier";
    public static final String activeStatus = "activeStatus";
    public static final String deviceId = "deviceId";
    public static final String schoolId = "schoolId";
    public static final String webVersion = "webVersion";
    public static final String KEY_USER_NAME = "admin";
    public static final String EVEN_REJECT = "rejectVoip";
    public static final String EVEN_END = "endVoip";
    public static final String EVEN_HANG_UP = "hangUpVoip";
    public static final String EVEN_ABORT = "abortVoip";
    public static final String EVEN_CANCEL = "cancelVoip";
    public static final String EVEN_TIME_OUT = "timeout";
    public static final String EVEN_BUSY = "busy";
    public static final String EVEN_END_BY_CALLER = "endByCaller";
    public final static String VOIP_TYPE_VIDEO = "video";
    public final static String VOIP_TYPE_VOICE = "voice";

    public static final String workMode = "workMode";


    public static Long EXPIRATION = 5 * 60L;

    public static final String HTTP = "http://";

    public static final String baseApi = "api.vendor.example/api3";
    /**
     * build does not fill the {0} placeholder, so it must be replaced before or after calling
     * build.
     */
    public static final String getSchoolInfo = "/org/{0}/info";
    public static final String getLocation = "/locationCode/get/{0}/locationCode";


    public static final int ADD_DEVICE_SUCCESS = 0x01;
    public static final int DEVICE_SIGNATURE = 0x02;
    public static final int DEVICE_ACTIVE = 0x03;
    public static final int ACTIVE_VOIP = 0x04;
    public static final int ACTIVE_SUCCESS = 0x05;

    public static int HTTP_PORT = 8888;

    // 密码类型
    public static final int PASSWORD_TYPE = 2;

    // 密钥
    public static final String SECRET = "YOUR_SECRET";

    public static final String AUTHORIZATION = "authorization";

    /**
     * The KEY_ values below are also the ACache names the lists are saved under. Changing one
     * means data saved earlier is no longer found after an update.
     */
    public final static String KEY_USER = "user";
    public final static String KEY_ENTRY_REPORTS = "entryReports";
    public final static String KEY_HANW_ENTRY_REPORTS = "hanwEntryReports";
    public final static String KEY_TEMP_REPORTS = "temperatureReports";
    public final static String KEY_FACE = "face";
    public final static String KEY_DEVICE = "deviceDo";
    public final static String KEY_SCHOOL = "schoolInfo";
    public final static String KEY_CONFIG = "config";
    public final static String KEY_GUARD_RULES = "guard_roles";
    public final static String KEY_LEAVE = "leave";

    public final static String KEY_BLACK_LIST = "black_list";

    public final static String KEY_ALI_DS = "ali_ds";

    public static final int LED_ON = 0;
    public static final int LED_OFF = 1;
    public static final int LED_ON_PERIOD = 2;
    public static final int NOT_ACTIVE = 0;


    public static final String usbPath = "/mnt/usb_storage/";

    public static class Url {
        /**
         * Joins the http prefix, the server value that DeviceConfigV2 stores under the servier
         * key, the given path, and the device MAC as the mac query parameter. A path that already
         * has a query string would end up with a second question mark.
         */
        public static String build(String url) {
            return HTTP + DeviceConfigV2.get().getString(servier) + url + "?mac=" + DeviceUtils.getMac();
        }

    }

}
