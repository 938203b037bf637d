/*
 * Static front for the board's device SDK: init chooses the implementation by product key and
 * initializes it, and each other method forwards to that chosen SDK, so init must succeed before
 * any of them is called.
 */
package link.qingzhou.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The device SDK of the board the app runs on, picked by product key in init.
 */
public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";
    private static DeviceSDKInterface deviceSDK;

    public static void init(Context ctx, String productKey) {
        // Only "haiqing" is known; any other key, null included, is logged and init returns
        // without touching deviceSDK or calling an SDK's init.
        if ("haiqing".equals(productKey)) {
            deviceSDK = HaiQingSDK.getInstance();
        } else {
            Log.e(TAG, "unknown product: " + productKey);
            return;
        }
        // Reached only after a known SDK was chosen.
        deviceSDK.init(ctx);
    }

    /**
     * Null until init has chosen an SDK.
     */
    public static DeviceSDKInterface getDeviceSDK() {
        return deviceSDK;
    }

    public static String getSn() {
        return deviceSDK.getSn();
    }

    public static void setPowerTime() {
        deviceSDK.setPowerTime();
    }

    public static void openComReader() {
        deviceSDK.openComReader();
    }

    public static String getMac() {
        return deviceSDK.getMac();
    }

    public static boolean install(String path) {
        return deviceSDK.install(path);
    }

    public static void led(boolean open) {
        deviceSDK.led(open);
    }

    public static void forceTop(boolean open) {
        deviceSDK.forceTop(open);
    }

    public static void showNavBar(boolean open) {
        deviceSDK.showNavBar(open);
    }

    public static void disableComingCall() {
        deviceSDK.disableComingCall();
    }

    public static void setActivity(Activity act) {
        deviceSDK.setActivity(act);
    }
}
