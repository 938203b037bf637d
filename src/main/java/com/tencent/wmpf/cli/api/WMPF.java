/*
 * Single process-wide entry that hands out the client API objects; each getter returns that API's
 * shared instance.
 */
package com.tencent.wmpf.cli.api;

/**
 * Entry to the client APIs. {@link com.tencent.wmpf.app.WMPFBoot#init} must have run first.
 */
public final class WMPF {
    private static final WMPF INSTANCE = new WMPF();

    private WMPF() {
    }

    public static WMPF getInstance() {
        return INSTANCE;
    }

    public WMPFDeviceApi getDeviceApi() {
        return WMPFDeviceApi.getInstance();
    }

    public WMPFAccountApi getAccountApi() {
        return WMPFAccountApi.getInstance();
    }

    public WMPFMiniProgramApi getMiniProgramApi() {
        return WMPFMiniProgramApi.getInstance();
    }

    public WMPFMiniProgramDeviceApi getMiniProgramDeviceApi() {
        return WMPFMiniProgramDeviceApi.getInstance();
    }

    public WMPFSettingApi getSettingApi() {
        return WMPFSettingApi.getInstance();
    }

    /**
     * Forwards to WMPFLifecycleManager; any WMPFApiException it throws reaches the caller
     * unchanged.
     */
    public void addWMPFLifecycleListener(WMPFLifecycleListener listener) throws WMPFApiException {
        WMPFLifecycleManager.getInstance().addWMPFLifecycleListener(listener);
    }
}
