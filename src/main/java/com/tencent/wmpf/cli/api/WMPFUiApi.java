/*
 * Applies display settings to WMPF: capsule zoom, window ratio, capsule scales, and the close and
 * reload action types. Most methods assert that the device is activated and then send one
 * dedicated request. The two capsule-scale setters instead write a named setting through
 * WMPFSettingApi, which does its own activation check and clears its cache.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.model.protocol.WMPFSetUpCloseTypeRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFSetUpReloadTypeRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFSetWindowRatioRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFSetZoomRequest;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * <p/>
 * UI 相关 API
 */
public final class WMPFUiApi {

    private static final String TAG = "WMPFCli.Ui";

    private static class Holder {
        private static final WMPFUiApi INSTANCE = new WMPFUiApi();
    }

    private WMPFUiApi() {
    }

    static WMPFUiApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * <p/>
     * 设置 Wmpf capsule 缩放率
     *
     * @param zoom 缩放率
     * @throws IllegalArgumentException zoom <= 0f
     */
    public void setZoom(float zoom) throws WMPFApiException {
        // The argument is checked before the activation assertion, so zero or a negative value
        // fails with IllegalArgumentException even on a device that is not activated.
        if (zoom <= 0.0f) {
            throw new IllegalArgumentException("zoom should be positive");
        }
        WMPFCliUtil.assertDeviceActivated();
        new WMPFSetZoomRequest(zoom).call();
    }

    /**
     * <p/>
     * 设置 WMPF 窗口比例。
     *
     * @param ratio 比例
     * @throws IllegalArgumentException ratio == 0f
     */
    public void setWindowRatio(float ratio) throws WMPFApiException {
        // Only zero is rejected; a negative ratio passes through to the request.
        if (ratio == 0.0f) {
            throw new IllegalArgumentException("ratio cannot be zero");
        }
        WMPFCliUtil.assertDeviceActivated();
        new WMPFSetWindowRatioRequest(ratio).call();
    }

    /**
     * 通过设置项 configCapsuleCompatModeScale 设置胶囊兼容模式缩放率
     */
    public void setCapsuleCompatModeScale(double testScale) throws WMPFApiException {
        // The double is sent in its Java string form; for example 1.5 becomes "1.5" and 2 becomes
        // "2.0".
        WMPFSettingApi.getInstance().setSetting("configCapsuleCompatModeScale", Double.toString(testScale));
    }

    /**
     * 通过设置项 configCapsuleScale 设置胶囊缩放率
     */
    public void setCapsuleScale(double testScale) throws WMPFApiException {
        WMPFSettingApi.getInstance().setSetting("configCapsuleScale", Double.toString(testScale));
    }

    public enum WMPFCloseActionType {
        TYPE_NULL,
        TYPE_CLOSE_OR_LOGOUT,
        TYPE_LOGOUT,
        TYPE_CLOSE,
        TYPE_BAN
    }

    /**
     * Unlike the capsule-scale setters, this sends a dedicated request instead of going through
     * the setting cache, so cached setting values are not cleared.
     */
    public void setCloseActionType(WMPFCloseActionType type) throws WMPFApiException {
        WMPFCliUtil.assertDeviceActivated();
        WMPFSetUpCloseTypeRequest request = new WMPFSetUpCloseTypeRequest();
        request.setType(type);
        request.call();
    }

    public enum WMPFReloadActionType {
        DEFAULT,
        HIDDEN
    }

    /**
     * 设置 reload 动作类型
     *
     * @throws WMPFApiException API调用异常
     */
    public void setReloadActionType(WMPFReloadActionType type) throws WMPFApiException {
        WMPFCliUtil.assertDeviceActivated();
        WMPFSetUpReloadTypeRequest request = new WMPFSetUpReloadTypeRequest();
        request.setType(type);
        request.call();
    }

}
