// Stand-in for the Hikvision network SDK (netsdk jar and native library): no board is reachable.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int dataType, byte[] data, int iDataSize);
}
