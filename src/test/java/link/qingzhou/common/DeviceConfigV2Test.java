package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.qingzhou.TestEnv;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventConfigChanged;
import link.qingzhou.common.eventbus.EventSchoolIdDeviceIdValid;
import link.qingzhou.common.utils.ACache;
import stub.backend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigV2Test {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only DeviceConfigV2 is reset, and the Events subscriber is made before init, so it sees
        // every event init posts.
        TestEnv.reset(DeviceConfigV2.class);
    }

    @Test
    public void loadsDeviceLocationSchoolThenUploadsDevice() throws Exception {
        SchoolBackend backend = TestEnv.backend();
        TestEnv.Events events = new TestEnv.Events();

        DeviceConfigV2.get().init(ctx, new String[]{"servier", "faceSimilar"}, null);

        // Blocks until the event is posted, up to waitFor's 30 s, so the checks below see the
        // loaded device.
        events.first(EventSchoolIdDeviceIdValid.class);
        assertEquals(101, ConfigUtil.getDeviceId());
        assertEquals(1, ConfigUtil.getSchoolId());
        assertEquals(11, DeviceConfigV2.get().getDevice().getLocationId());
        // faceSimilar was among the keys init asked for, so getInt finds it loaded.
        assertEquals(80, DeviceConfigV2.get().getInt("faceSimilar"));
        assertTrue(events.posted.stream().anyMatch(e -> e instanceof EventConfigChanged));
        assertTrue(ACache.get(ctx).getAsString("config").contains("\"faceSimilar\":{\"value\":80}"));
        // The save's path holds the school id as it is then: 0, or 1 once the school lookup has answered.
        TestEnv.waitFor(() -> !backend.received("/device/set/config").isEmpty()
                && (backend.received("/device/0/save") + "" + backend.received("/device/1/save")).contains("\"id\":101"));
        assertTrue(DeviceConfigV2.get().isValidConfig());

        // A request that fails reaches the caller's onFail, so the school setup goes on to register the device.
        DeviceConfigV2.get().setConfig("servier", "127.0.0.1:9");
        List<String> failures = new CopyOnWriteArrayList<>();
        DeviceConfigV2.get().loadConfigFromCloud(ctx, new DeviceConfigV2.LoadConfigCallback() {
            public void onLoad() {
            }

            public void onFail(String msg) {
                failures.add(msg);
            }
        });
        // Only waits for a message; its text is not checked, so any failure reason passes.
        TestEnv.waitFor(() -> !failures.isEmpty());
    }
}
