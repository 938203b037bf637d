package com.hikvision.smarteyes.utils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.util.Arrays;

/**
 * The board's network SDK calls used by the board path.
 */
public class HCNetUtils {
    private static final int MAX_DATA_SIZE = 64 * 1024;

    /**
     * Initialises the SDK and logs in. Returns the login id, negative on failure.
     */
    public static int login(String ip, int port, String user, String password) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        if (!sdk.NET_DVR_Init()) {
            return -1;
        }
        return sdk.NET_DVR_Login_V30(ip, port, user, password, new NET_DVR_DEVICEINFO_V30());
    }

    public static void logout(int loginId) {
        HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
    }

    public static void sdkDestory() {
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    /**
     * Sends a request to the board and returns its reply, or null on failure.
     */
    public static byte[] getData(int loginId, byte[] sendBuf) {
        byte[] out = new byte[MAX_DATA_SIZE];
        int len = HCNetSDK.getInstance().NET_DVR_TransData(loginId, sendBuf, out);
        return len < 0 ? null : Arrays.copyOf(out, len);
    }

    public static void boardReboot(int loginId) {
        HCNetSDK.getInstance().NET_DVR_RebootDVR(loginId);
    }

    /**
     * Starts downloading a file of dataType from the board to destFilePath. Returns the download
     * handle, negative on failure.
     */
    public static int downLoadFile(int loginId, int dataType, String destFilePath) {
        return HCNetSDK.getInstance().NET_DVR_StartDownload(loginId, dataType, destFilePath);
    }

    /**
     * Progress 0..99 while downloading; once done 101, once failed 102, and the handle is closed.
     */
    public static int downLoadProcess(int loginId, int handle) {
        int pos = HCNetSDK.getInstance().NET_DVR_GetDownloadPos(handle);
        if (pos >= 0 && pos < 100) {
            return pos;
        }
        HCNetSDK.getInstance().NET_DVR_StopDownload(handle);
        return pos == 100 ? 101 : 102;
    }
}
