/*
 * Starts a WeChat login through WMPF: after the device activation check, it builds an authorize
 * request with the chosen UI style and returns the reply of its call.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.model.protocol.WMPFAuthorizeSyncRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFAuthorizeSyncResponse;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * 账号相关 API
 */
public final class WMPFAccountApi {

    /**
     * 登录界面样式
     */
    public enum WMPFLoginUIStyle {
        FULLSCREEN,
        FLOAT_WINDOW
    }

    private WMPFAccountApi() {
    }

    /**
     * The instance is built when getInstance first runs, and class loading keeps that creation
     * thread-safe.
     */
    private static class Holder {
        private static final WMPFAccountApi INSTANCE = new WMPFAccountApi();
    }

    /**
     * Package-private, so callers outside the package reach it through WMPF.getAccountApi.
     */
    static WMPFAccountApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 登录微信
     *
     * @param uiStyle 登录界面样式
     * @return 授权结果
     */
    public WMPFAuthorizeSyncResponse login(WMPFLoginUIStyle uiStyle) throws WMPFApiException {
        WMPFCliUtil.assertDeviceActivated();
        WMPFAuthorizeSyncRequest request = new WMPFAuthorizeSyncRequest();
        request.setUiStyle(uiStyle);
        return request.call();
    }
}
