package com.hikvision.smarteyes.smartdev.smartboard.upgrade;

import com.hikvision.netsdk.HCNetSDK;

/**
 * Upgrades the board over its login: start gives a handle, progress runs 0..100, negative on
 * failure.
 */
public class GeneralUpgradeImpl {
    private int lUserID = -1;

    public void setlUserID(int lUserID) {
        this.lUserID = lUserID;
    }

    int start(String upgradeFile, int upgradeFlag) {
        return HCNetSDK.getInstance().NET_DVR_Upgrade(lUserID, upgradeFile, upgradeFlag);
    }

    int getProgress(int handle) {
        return HCNetSDK.getInstance().NET_DVR_GetUpgradeProgress(handle);
    }

    void close(int handle) {
        HCNetSDK.getInstance().NET_DVR_CloseUpgradeHandle(handle);
    }
}
