package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.app.WMPFBoot;
import com.tencent.wmpf.cli.model.protocol.WMPFActivateDeviceSyncRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFIsDeviceActivatedRequest;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备激活相关 API
 */
public final class WMPFDeviceApi {
    /**
     * Empty until activation hands one out, or the app sets one it kept.
     */
    private volatile String invokeToken = "";
    private final AtomicBoolean wokenUp = new AtomicBoolean();

    private WMPFDeviceApi() {
    }

    private static class Holder {
        private static final WMPFDeviceApi INSTANCE = new WMPFDeviceApi();
    }

    static WMPFDeviceApi getInstance() {
        return Holder.INSTANCE;
    }

    public String getInvokeToken() {
        return invokeToken;
    }

    public void setInvokeToken(String invokeToken) {
        this.invokeToken = invokeToken;
    }

    /**
     * 查询 WMPFBoot.init 所给设备是否已激活
     */
    public boolean isDeviceActivated() throws WMPFApiException {
        WMPFIsDeviceActivatedRequest request = new WMPFIsDeviceActivatedRequest();
        request.setDevice(WMPFBoot.getDevice());
        return request.call().isActivated();
    }

    /**
     * 激活 WMPFBoot.init 所给设备，取得之后请求所带的 invoke token。已有 token 时不再请求。
     */
    public void activateDevice() throws WMPFApiException {
        if (!invokeToken.isEmpty()) {
            return;
        }
        setInvokeToken(new WMPFActivateDeviceSyncRequest(WMPFBoot.getDevice()).call().getInvokeToken());
    }

    /**
     * Starts WMPF's wake-up activity once per process, so that WMPF runs before the first request.
     */
    void wakeupWMPFIfNeed() {
        if (!wokenUp.getAndSet(true)) {
            WMPFWakeUpInvokeActivityLauncher.startActivity(
                    WMPFWakeUpInvokeActivityLauncher.WMPFWakeUpInvokeActivityAction.DEFAULT, response -> {
                    });
        }
    }
}
