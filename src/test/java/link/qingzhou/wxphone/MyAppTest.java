/*
 * Checks the startup of MyApp as Robolectric creates it from the manifest, with the backend
 * serving a WMPF apk, the SN and a reboot time set in @BeforeClass. The single test goes through
 * the parts in turn. It covers the app instance, the stored version, the extracted web files, both
 * HTTP servers, the boot receiver and the headphone broadcast. It then waits on the device
 * signature and id, the cached users, the backend requests, the face engine's licence state and
 * the reboot delay log.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventToHome;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.wxphone.utils.DeviceInfo;
import stub.backend.SchoolBackend;

/** Robolectric creates MyApp from the manifest; its start is checked part by part. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    static SchoolBackend backend;

    /** Before the app is created: the backend with a WMPF host to download, the device's SN, a reboot time. */
    @BeforeClass
    public static void beforeTheAppStarts() throws Exception {
        backend = TestEnv.backend();
        // Served at /wmpf-2.2.0.apk, whose download at start is awaited below.
        backend.put("wmpf-2.2.0.apk", "wmpf host".getBytes());
        ShadowSystemProperties.override("ro.serialno", "SN-001");
        // The reboot time the start reads; the RebootService log line checked at the end comes
        // from it.
        DeviceConfigV2.configs.put("rebootTime", new ValueWrapper<>("03:30"));
    }

    @After
    public void resetApp() throws Exception {
        TestEnv.resetApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startRunsEachPart() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getAppApplication());
        assertTrue(SharedPreferencesUtils.get(app).getString("qzVersion", "").contains("wx_phone_2.0.0_wmpf"));
        assertTrue(new File(app.getFilesDir(), "www/package.json").isFile());
        // The server starts on its own thread after the app is created, so requests are retried
        // until one answers 200.
        TestEnv.waitFor(() -> {
            try {
                return status("http://127.0.0.1:8888/test/hello") == 200;
            } catch (Exception e) {
                return false;
            }
        });
        // Port 8081 answers, with 404 for index.html.
        assertEquals(404, status("http://127.0.0.1:8081/index.html"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction(Intent.ACTION_BOOT_COMPLETED)));
        // Created before the broadcast, so the EventToHome it triggers is captured.
        TestEnv.Events events = new TestEnv.Events();
        app.sendBroadcast(new Intent("android.sys.assist.action.HEADPHONE_PUT_DOWN"));
        // The receiver runs on the main looper, so the looper is idled before the event is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        events.first(EventToHome.class);

        // Signing, fetching device id 101, caching three users and the backend requests all happen
        // in the background, so each one is waited for.
        TestEnv.waitFor(() -> DeviceInfo.INSTANCE.getSignature() != null);
        assertEquals("SN-001", DeviceInfo.INSTANCE.getDeviceId());
        TestEnv.waitFor(() -> ConfigUtil.getDeviceId() == 101 && LocalCacheWorker.get().getLocalUserInfo().size() == 3);
        TestEnv.waitFor(() -> !backend.received("/device/iot/queryDeviceDetail").isEmpty() && !backend.received("/wmpf-2.2.0.apk").isEmpty());
        // The face engine's thread ran, and the engine stays behind its licence.
        TestEnv.waitFor(() -> ShadowLog.getLogsForTag("isAuthed").stream().anyMatch(l -> l.msg.equals("false")));
        assertTrue(ShadowLog.getLogsForTag("RebootService").stream().anyMatch(l -> l.msg.startsWith("set reboot delay")));
    }

    /**
     * Only the status code is read; a new connection is opened for each check.
     */
    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return c.getResponseCode();
    }
}
