package com.tencent.wmpf.app;

import android.os.Binder;

/**
 * WMPF side of the IPC service.
 */
public final class WMPFService {
    private WMPFService() {
    }

    /**
     * The uid of the process whose call is being served on this thread.
     */
    public static int getIPCThreadLocalCallingUid() {
        return Binder.getCallingUid();
    }
}
