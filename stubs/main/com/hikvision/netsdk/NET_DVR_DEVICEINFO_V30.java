// Stand-in for the Hikvision network SDK (netsdk jar and native library): no board is reachable.
package com.hikvision.netsdk;

/**
 * Channels of a logged-in device.
 */
public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byHighDChanNum;
    public byte byStartDChan;
}
