// Stand-in for the Hikvision network SDK (netsdk jar and native library): no board is reachable.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
