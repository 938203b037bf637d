package com.tencent.wmpf.app;

public final class WMPFInfo {
    /**
     * Version of this client SDK, sent in every request.
     */
    private static final int CLIENT_VERSION = 1;

    private WMPFInfo() {
    }

    public static int getClientVersion() {
        return CLIENT_VERSION;
    }
}
