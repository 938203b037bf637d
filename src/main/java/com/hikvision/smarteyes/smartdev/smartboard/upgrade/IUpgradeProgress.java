/*
 * Upgrade callback: onProgress takes each percent reading, and onResult gives the outcome and a
 * text.
 */
package com.hikvision.smarteyes.smartdev.smartboard.upgrade;

public interface IUpgradeProgress {
    void onProgress(int pro);

    void onResult(boolean ret, String desc);
}
