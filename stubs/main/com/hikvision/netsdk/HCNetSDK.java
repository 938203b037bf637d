// Stand-in for the Hikvision network SDK (netsdk jar and native library): no board is reachable.
package com.hikvision.netsdk;

/**
 * Every login, play, transfer and upgrade fails, and GetLastError tells that the device could not
 * be reached.
 */
public class HCNetSDK {
    /** The stand-in's one error: no device answers. */
    public static final int NO_DEVICE = 1;
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private volatile int lastError;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    private int fail() {
        lastError = NO_DEVICE;
        return -1;
    }

    private boolean refuse() {
        lastError = NO_DEVICE;
        return false;
    }

    /**
     * Nothing is loaded or set up here and true always comes back, whereas the SDK's NET_DVR_Init
     * initialises its native library and can fail.
     */
    public boolean NET_DVR_Init() {
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /**
     * The callback is dropped and never called, whereas the SDK keeps it to report exceptions such
     * as a lost connection.
     */
    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return true;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        return fail();
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return refuse();
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack callBack) {
        return fail();
    }

    public boolean NET_DVR_StopRealPlay(int playId) {
        return refuse();
    }

    public boolean NET_DVR_RebootDVR(int userId) {
        return refuse();
    }

    public int NET_DVR_TransData(int userId, byte[] in, byte[] out) {
        return fail();
    }

    public int NET_DVR_StartDownload(int userId, int dataType, String destPath) {
        return fail();
    }

    public int NET_DVR_GetDownloadPos(int handle) {
        return fail();
    }

    public boolean NET_DVR_StopDownload(int handle) {
        return refuse();
    }

    public int NET_DVR_Upgrade(int userId, String file, int flag) {
        return fail();
    }

    public int NET_DVR_GetUpgradeProgress(int handle) {
        return fail();
    }

    public boolean NET_DVR_CloseUpgradeHandle(int handle) {
        return refuse();
    }
}
