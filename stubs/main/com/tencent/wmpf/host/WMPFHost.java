// Stand-in for the WMPF host app (package com.tencent.wmpf): its side of the tasks the client SDK calls, keeping plain state that a test or a run can read. IPCInvoker starts it when a call first reaches the host's process.
package com.tencent.wmpf.host;

import android.text.TextUtils;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.app.WMPFService;
import com.tencent.wmpf.cli.model.WMPFDevice;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.model.protocol.*;
import com.tencent.wmpf.cli.task.*;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.WMPFSyncInvokeDispatcher;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;
import com.tencent.wmpf.proto.*;

/**
 * The tasks here only check that fields are non-empty and record each request in the static fields
 * below. Unlike the real host app, no mini program is shown, started, preloaded or closed, and no
 * server is asked.
 */
public final class WMPFHost {
    private static boolean started;

    // What the host was last asked.
    public static volatile String activatedDeviceId;
    public static volatile String invokeToken;
    public static volatile String loginUiStyle;
    public static volatile WMPFStartAppParams launched;
    public static volatile String closedAppId;
    public static volatile String preloadedAppId;
    public static volatile WMPFRegisterMiniProgramDeviceRequest registeredDevice;
    public static volatile boolean deviceTokenPrefetched;
    public static volatile String globalConfigJson;

    private WMPFHost() {
    }

    /** Registers the host's task implementations once, as the host's service does when bound. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.IS_DEVICE_ACTIVATED, IsDeviceActivated.class, false);
        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.ACTIVATE_DEVICE, ActivateDevice.class, false);
        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.AUTHORIZE, Authorize.class);
        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.START_APP, StartApp.class);
        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.PRELOAD, Preload.class);
        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.GET_MINI_PROGRAM_DEVICE_INFO, GetMiniProgramDeviceInfo.class);
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_CloseWxaApp.class, new CloseWxaApp());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_RegisterMiniProgramDevice.class, new RegisterMiniProgramDevice());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_PrefetchDeviceToken.class, new PrefetchDeviceToken());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_InitGlobalConfig.class, new InitGlobalConfig());
    }

    /** Forgets what the host was asked, as a freshly installed host would. */
    public static void reset() {
        activatedDeviceId = invokeToken = loginUiStyle = closedAppId = preloadedAppId = globalConfigJson = null;
        launched = null;
        registeredDevice = null;
        deviceTokenPrefetched = false;
    }

    private static <T extends AbstractWMPFSyncInvokeResponse> T failed(T response, TaskError error) {
        response.setError(error);
        return response;
    }

    private static <T extends WMPFResponse> void answer(IPCInvokeCallback<T> callback, T response, TaskError error) {
        response.baseResponse = WMPFBaseResponseHelper.checked(error);
        callback.onCallback(response);
    }

    public static class IsDeviceActivated extends AbsWMPFSyncInvokeTask<WMPFIsDeviceActivatedRequest, WMPFIsDeviceActivatedResponse> {
        @Override
        public WMPFIsDeviceActivatedResponse onInvoke(WMPFIsDeviceActivatedRequest request) {
            WMPFIsDeviceActivatedResponse response = new WMPFIsDeviceActivatedResponse();
            WMPFDevice device = request.getDevice();
            response.setActivated(device != null && TextUtils.equals(device.getDeviceId(), activatedDeviceId));
            return response;
        }
    }

    public static class ActivateDevice extends AbsWMPFSyncInvokeTask<WMPFActivateDeviceSyncRequest, WMPFActivateDeviceSyncResponse> {
        @Override
        public WMPFActivateDeviceSyncResponse onInvoke(WMPFActivateDeviceSyncRequest request) {
            WMPFDevice device = request.getWmpfDevice();
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                return failed(new WMPFActivateDeviceSyncResponse(), TaskError.ACTIVATE_FAIL_ERR_DEVICE_ID);
            }
            // The signature is only checked for being non-empty, and the issued token rests on the
            // calling uid alone; the real host has the signature verified before a device counts
            // as activated.
            if (TextUtils.isEmpty(device.getSignature())) {
                return failed(new WMPFActivateDeviceSyncResponse(), TaskError.ACTIVATE_FAIL_ERR_SIGNATURE_0);
            }
            activatedDeviceId = device.getDeviceId();
            invokeToken = WMPFInvokeToken.INSTANCE.issue(WMPFService.getIPCThreadLocalCallingUid());
            return new WMPFActivateDeviceSyncResponse(invokeToken);
        }
    }

    public static class Authorize extends AbsWMPFSyncInvokeTask<WMPFAuthorizeSyncRequest, WMPFAuthorizeSyncResponse> {
        @Override
        public WMPFAuthorizeSyncResponse onInvoke(WMPFAuthorizeSyncRequest request) {
            // This answers success at once and keeps only the style's name; the real host shows a
            // login screen and answers when the user has finished.
            loginUiStyle = request.getUiStyle().name();
            return new WMPFAuthorizeSyncResponse();
        }
    }

    public static class StartApp extends AbsWMPFSyncInvokeTask<WMPFStartAppRequest, WMPFStartAppResponse> {
        @Override
        public WMPFStartAppResponse onInvoke(WMPFStartAppRequest request) {
            WMPFStartAppParams params = request.getParams();
            if (params == null || TextUtils.isEmpty(params.getAppId())) {
                return failed(new WMPFStartAppResponse(), TaskError.INVALID_DATA.withMessage("appId is empty"));
            }
            // The params are only stored for a test to read; no mini program is launched.
            launched = params;
            return new WMPFStartAppResponse();
        }
    }

    public static class Preload extends AbsWMPFSyncInvokeTask<WMPFPreloadRequest, WMPFPreloadResponse> {
        @Override
        public WMPFPreloadResponse onInvoke(WMPFPreloadRequest request) {
            if (TextUtils.isEmpty(request.getAppId())) {
                return failed(new WMPFPreloadResponse(), TaskError.INVALID_DATA.withMessage("appId is empty"));
            }
            preloadedAppId = request.getAppId();
            return new WMPFPreloadResponse();
        }
    }

    public static class GetMiniProgramDeviceInfo extends AbsWMPFSyncInvokeTask<WMPFGetMiniProgramDeviceInfoRequest, WMPFGetMiniProgramDeviceInfoResponse> {
        @Override
        public WMPFGetMiniProgramDeviceInfoResponse onInvoke(WMPFGetMiniProgramDeviceInfoRequest request) {
            WMPFGetMiniProgramDeviceInfoResponse response = new WMPFGetMiniProgramDeviceInfoResponse();
            WMPFRegisterMiniProgramDeviceRequest device = registeredDevice;
            response.setRegistered(device != null);
            if (device != null) {
                response.setSn(device.sn);
                response.setModelId(device.modelId);
            }
            return response;
        }
    }

    static class CloseWxaApp extends IPCInvokerTask_CloseWxaApp {
        @Override
        public void onInvoke(WMPFCloseWxaAppRequest request, IPCInvokeCallback<WMPFCloseWxaAppResponse> callback) {
            closedAppId = request.appId;
            answer(callback, new WMPFCloseWxaAppResponse(), TaskError.OK);
        }
    }

    static class RegisterMiniProgramDevice extends IPCInvokerTask_RegisterMiniProgramDevice {
        @Override
        public void onInvoke(WMPFRegisterMiniProgramDeviceRequest request, IPCInvokeCallback<WMPFRegisterMiniProgramDeviceResponse> callback) {
            WMPFRegisterMiniProgramDeviceResponse response = new WMPFRegisterMiniProgramDeviceResponse();
            if (TextUtils.isEmpty(request.appId) || TextUtils.isEmpty(request.modelId)
                    || TextUtils.isEmpty(request.sn) || TextUtils.isEmpty(request.snTicket)) {
                answer(callback, response, TaskError.INVALID_DATA);
                return;
            }
            // The snTicket and the other fields are only checked for being non-empty; the real
            // host has them checked before the device counts as registered.
            registeredDevice = request;
            answer(callback, response, TaskError.OK);
        }
    }

    static class PrefetchDeviceToken extends IPCInvokerTask_PrefetchDeviceToken {
        @Override
        public void onInvoke(WMPFPrefetchDeviceTokenRequest request, IPCInvokeCallback<WMPFPrefetchDeviceTokenResponse> callback) {
            // Only this flag is set; no device token is fetched.
            deviceTokenPrefetched = true;
            answer(callback, new WMPFPrefetchDeviceTokenResponse(), TaskError.OK);
        }
    }

    static class InitGlobalConfig extends IPCInvokerTask_InitGlobalConfig {
        @Override
        public void onInvoke(WMPFInitGlobalConfigRequest request, IPCInvokeCallback<WMPFInitGlobalConfigResponse> callback) {
            globalConfigJson = request.globalConfigJson;
            answer(callback, new WMPFInitGlobalConfigResponse(), TaskError.OK);
        }
    }
}
