package com.tencent.wmpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.wmpf.app.WMPFBoot;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.cli.api.WMPFAccountApi;
import com.tencent.wmpf.cli.api.WMPFApiException;
import com.tencent.wmpf.cli.api.WMPFDeviceApi;
import com.tencent.wmpf.cli.api.WMPFMiniProgramApi;
import com.tencent.wmpf.cli.api.WMPFMiniProgramDeviceApi;
import com.tencent.wmpf.cli.model.WMPFDevice;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.task.IPCInvokerTask_InitGlobalConfig;
import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.cli.task.pb.WMPFBaseRequestHelper;
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker;
import com.tencent.wmpf.host.WMPFHost;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse;
import com.tencent.wmpf.utils.ExceptionalCallable;
import com.tencent.wmpf.utils.ExceptionalRunnable;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client SDK's calls, as Api.kt makes them, against the WMPF host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WMPFClientTest {
    private static final String APP_ID = "wxMiniProgram";
    private final WMPFDeviceApi deviceApi = WMPF.getInstance().getDeviceApi();
    private final WMPFMiniProgramApi miniProgramApi = WMPF.getInstance().getMiniProgramApi();
    private final ExecutorService workerThread = Executors.newSingleThreadExecutor();

    @Before
    public void boot() {
        WMPFHost.reset();
        deviceApi.setInvokeToken("");
        WMPFBoot.init(RuntimeEnvironment.getApplication(), new WMPFDevice("hostAppId", 1, 2, "SN-001", "signature"));
    }

    @After
    public void stopWorker() {
        workerThread.shutdownNow();
    }

    /** The SDK refuses callers on the main thread, so calls go through a worker, with a time limit. */
    private <T> T worker(ExceptionalCallable<T, Exception> call) throws Exception {
        return workerThread.submit(call::call).get(10, TimeUnit.SECONDS);
    }

    private void run(ExceptionalRunnable<Exception> call) throws Exception {
        worker(() -> {
            call.run();
            return null;
        });
    }

    private void launch(String appId) throws Exception {
        run(() -> miniProgramApi.launchMiniProgram(new WMPFStartAppParams(appId, "pages/tocall/tocall?sn=SN-001",
                WMPFStartAppParams.WMPFAppType.APP_TYPE_EXP), false, WMPFMiniProgramApi.LandscapeMode.NORMAL));
    }

    @Test
    public void initActivateAndSetGlobalConfig() throws Exception {
        assertFalse(worker(deviceApi::isDeviceActivated));
        run(deviceApi::activateDevice);
        assertTrue(worker(deviceApi::isDeviceActivated));
        assertEquals("SN-001", WMPFHost.activatedDeviceId);
        assertEquals(WMPFHost.invokeToken, deviceApi.getInvokeToken());

        WMPFInitGlobalConfigRequest request = new WMPFInitGlobalConfigRequest();
        request.baseRequest = WMPFBaseRequestHelper.checked();
        request.globalConfigJson = "{\"closeButtonActionType\":10,\"reloadButtonActionType\":1}";
        CompletableFuture<WMPFInitGlobalConfigResponse> answer = new CompletableFuture<>();
        assertTrue(WMPFIPCInvoker.invokeAsync(request, IPCInvokerTask_InitGlobalConfig.class, answer::complete));
        assertEquals(0, answer.get(10, TimeUnit.SECONDS).baseResponse.errCode);
        assertEquals(request.globalConfigJson, WMPFHost.globalConfigJson);
    }

    @Test
    public void launchMiniProgramPage() throws Exception {
        launch(APP_ID);
        assertEquals(APP_ID, WMPFHost.launched.getAppId());
        assertEquals("pages/tocall/tocall?sn=SN-001", WMPFHost.launched.getPath());
        assertEquals(WMPFStartAppParams.WMPFAppType.APP_TYPE_EXP, WMPFHost.launched.getAppType());
    }

    @Test
    public void launchFailsWithoutAppIdOrValidToken() throws Exception {
        try {
            launch("");
            fail();
        } catch (ExecutionException e) {
            assertEquals(TaskError.INVALID_DATA.errCode, ((WMPFApiException) e.getCause()).errCode);
        }
        deviceApi.setInvokeToken("not-issued");
        try {
            launch(APP_ID);
            fail();
        } catch (ExecutionException e) {
            assertEquals(TaskError.ERR_INVOKE_TOKEN.errCode, ((WMPFApiException) e.getCause()).errCode);
        }
        assertNull(WMPFHost.launched);
    }

    @Test
    public void closeLoginRegisterVoipDeviceAndPreload() throws Exception {
        WMPFMiniProgramDeviceApi mpDeviceApi = WMPF.getInstance().getMiniProgramDeviceApi();
        run(() -> miniProgramApi.closeWxaApp(APP_ID, false));
        assertEquals(APP_ID, WMPFHost.closedAppId);
        run(() -> WMPF.getInstance().getAccountApi().login(WMPFAccountApi.WMPFLoginUIStyle.FLOAT_WINDOW));
        assertEquals("FLOAT_WINDOW", WMPFHost.loginUiStyle);

        assertFalse(worker(mpDeviceApi::getMiniProgramDeviceInfo).isRegistered());
        assertEquals(0, worker(() -> mpDeviceApi.registerMiniProgramDevice(APP_ID, "model", "SN-001", "snTicket")).code);
        assertEquals("snTicket", WMPFHost.registeredDevice.snTicket);
        assertEquals("SN-001", worker(mpDeviceApi::getMiniProgramDeviceInfo).getSn());

        assertNull(worker(mpDeviceApi::prefetchDeviceToken).errMsg);
        assertTrue(WMPFHost.deviceTokenPrefetched);
        run(() -> miniProgramApi.preload(APP_ID));
        assertEquals(APP_ID, WMPFHost.preloadedAppId);
    }
}
