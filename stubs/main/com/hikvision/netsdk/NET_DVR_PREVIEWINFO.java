// Stand-in for the Hikvision network SDK (netsdk jar and native library): no board is reachable.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
}
