/*
 * Holds the voice-assistant entry points in one process-wide instance. Both methods only assert
 * that the device is activated, so a call on a device that is not activated throws
 * WMPFApiException, and otherwise the call has no other effect.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.model.protocol.WMPFVoiceContent;
import com.tencent.wmpf.cli.model.protocol.WMPFVoiceContentResult;
import com.tencent.wmpf.utils.WMPFCliUtil;

public final class WMPFVoiceAssistantApi {
    private static class Holder {
        public static final WMPFVoiceAssistantApi INSTANCE = new WMPFVoiceAssistantApi();
    }

    private WMPFVoiceAssistantApi() {
        // no-op
    }

    static WMPFVoiceAssistantApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 当前仅校验设备是否已激活，不发送语音内容
     *
     * @param content 语音内容
     */
    public void sendVoiceContentToWMPF(WMPFVoiceContent content) throws WMPFApiException {
        WMPFCliUtil.assertDeviceActivated();
    }

    /**
     * Callback type accepted by registerVoiceContentExecutedResult; the code here never stores or
     * invokes it.
     */
    public interface WMPFVoiceContentResultCallback {
        /**
         * 语音内容执行完成的回调
         */
        void onExecuted(WMPFVoiceContentResult result);
    }

    /**
     * 当前仅校验设备是否已激活，不注册回调
     *
     * @param callback 回调
     */
    public void registerVoiceContentExecutedResult(WMPFVoiceContentResultCallback callback) throws WMPFApiException {
        WMPFCliUtil.assertDeviceActivated();
    }
}
