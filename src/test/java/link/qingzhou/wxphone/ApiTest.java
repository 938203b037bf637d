/*
 * Exercises the Api helpers and the app's WMPF start against the SchoolBackend and the WMPFHost
 * test host. It covers activation and global config after initWMPF, building and launching the
 * call page, closing, the login style, VoIP device registration, and the status autoActive stores
 * stage by stage. SDK calls go through worker, and each test starts with the host reset, no client
 * invoke token, and device SN-001 without a signature.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.host.WMPFHost;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import link.qingzhou.TestEnv;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.wxphone.model.CallReq;
import link.qingzhou.wxphone.utils.Api;
import link.qingzhou.wxphone.utils.DeviceInfo;
import stub.backend.SchoolBackend;

/** Api.kt against the backend stand-in and the WMPF host stand-in, in the started app. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * Shared by all tests in the class; it records each request path, so tests can assert what
     * reached it.
     */
    static SchoolBackend backend;
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestEnv.backend();
    }

    @Before
    public void device() {
        // Clears the host's recorded fields so the assertions below see only this test's calls.
        WMPFHost.reset();
        WMPF.getInstance().getDeviceApi().setInvokeToken("");
        DeviceInfo.INSTANCE.setDeviceId("SN-001");
        DeviceInfo.INSTANCE.setSignature(null);
    }

    @After
    public void resetApp() throws Exception {
        TestEnv.resetApp(app);
    }

    /** The SDK refuses the main thread: calls run on a worker, with a time limit. */
    private static <T> T worker(Callable<T> call) throws Exception {
        // get throws TimeoutException after 10 s, so a hung SDK call fails the test instead of
        // blocking it; an exception inside the call surfaces wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void initActivatesThenCallsReachTheHost() throws Exception {
        app.initWMPF();
        // initWMPF works asynchronously, so the test waits until the host has received the global
        // config before checking activation.
        TestEnv.waitFor(() -> WMPFHost.globalConfigJson != null);
        assertEquals("SN-001", WMPFHost.activatedDeviceId);
        assertTrue(WMPFHost.globalConfigJson.contains("\"closeButtonActionType\":10"));

        CallReq req = new CallReq();
        req.setUserId(1001);
        req.setTargetName("Mum");
        req.setType("video");
        req.setIsSos(1);
        req.setTimeLimit(5);
        String path = worker(() -> Api.INSTANCE.buildUrl(req));
        assertTrue(worker(() -> Api.INSTANCE.launchWxAppWmpf(path, WMPFStartAppParams.WMPFAppType.APP_TYPE_RELEASE)));
        assertEquals(path, WMPFHost.launched.getPath());
        // The built path carries the voip token, the SN and the request's fields; the expected
        // timeLimit is 20 for a request that set 5, while isSos 1 is passed through unchanged.
        assertTrue(path.matches("pages/tocall/tocall\\?voipToken=[^&]+&sn=SN-001&.*&listener=Mum&type=video&.*&userId=1001&.*&timeLimit=20&isSos=1"));

        // Closing, authorizing and registering are checked together: registration is expected to
        // return 0, and the close and login-style effects reach the host later, hence the wait.
        Api.closeWxaApp("");
        Api.INSTANCE.authorize(false);
        assertEquals(0, (int) worker(Api.INSTANCE::registerVoipDeviceWMPF));
        TestEnv.waitFor(() -> WMPFHost.closedAppId != null && WMPFHost.loginUiStyle != null);
        assertEquals("FLOAT_WINDOW", WMPFHost.loginUiStyle);
        assertEquals("SN-001", WMPFHost.registeredDevice.sn);
        assertFalse(WMPFHost.registeredDevice.snTicket.isEmpty());
    }

    @Test
    public void autoActiveWritesEachStageAndStopsAtTheFirstFailure() throws Exception {
        app.initWMPF();
        TestEnv.waitFor(() -> WMPFHost.globalConfigJson != null);
        // A full run returns true, stores activeStatus 5 and sends the SN to /device/addDevice.
        assertTrue(worker(Api.INSTANCE::autoActive));
        assertEquals(5, SharedPreferencesUtils.get(app).getInt("activeStatus", 0));
        assertTrue(backend.received("/device/addDevice").get(0).contains("sn=SN-001"));

        // No backend: no token, so the device is not registered and the status stays as it was.
        SharedPreferencesUtils.get(app).edit().clear().commit();
        DeviceConfigV2.configs.put("servier", new ValueWrapper<>("127.0.0.1:9"));
        try {
            assertFalse(worker(Api.INSTANCE::autoActive));
        } finally {
            DeviceConfigV2.configs.put("servier", new ValueWrapper<>(backend.host()));
        }
        assertEquals(0, SharedPreferencesUtils.get(app).getInt("activeStatus", 0));
    }
}
