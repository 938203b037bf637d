/*
 * Tests the IoT client against the local SchoolBackend. It resets the device config and IoT
 * singletons, loads the device by mac, then starts the client and waits for the online event and
 * the stored device secret. It then registers two processors and feeds messages into PersistentNet
 * as if they came from the cloud. Topics of this device must reach both processors in order, and
 * another device's topic must be refused.
 */
package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.aliyun.alink.linksdk.cmp.core.base.AMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.Keys;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventIotOnlineState;
import link.qingzhou.common.iot.AliIotUtils;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.DeviceInfoUtil;
import stub.backend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
public class AliIotUtilsTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Keeps what it is handed. */
    static class Processor implements AliIotUtils.IIotNotifyProcessor {
        final List<String> got = new CopyOnWriteArrayList<>();

        /**
         * add on this list always returns true, so each processor reports every message as
         * handled.
         */
        public boolean onAMessage(String topic, AMessage aMessage) {
            return got.add(topic + " " + new String((byte[]) aMessage.getData()));
        }

        public boolean onQzc(String command, String commandData) {
            return got.add(command + " " + commandData);
        }
    }

    @Test
    public void connectsGoesOnlineAndHandsEachMessageToEachProcessor() throws Exception {
        SchoolBackend backend = TestEnv.backend();
        TestEnv.reset(DeviceConfigV2.class, AliIotUtils.class);
        DeviceInfoUtil.init(app, "haiqing");
        DeviceConfigV2.get().init(app, new String[]{"servier"}, null);
        // init loads the device on other threads, and waiting for exactly one lookup fixes the
        // count that the online reload later raises to two.
        TestEnv.waitFor(() -> backend.received("/device/get_device_with_mac").size() == 1);
        TestEnv.Events events = new TestEnv.Events();

        AliIotUtils.getInstance().qzInit(app);
        assertTrue(events.first(EventIotOnlineState.class).online);
        assertTrue(ACache.get(app).getAsString(Keys.KEY_ALI_DS).contains("sample-secret-101"));
        // DeviceConfigV2 reloads the device when the connection comes online.
        TestEnv.waitFor(() -> backend.received("/device/get_device_with_mac").size() == 2);

        Processor one = new Processor(), two = new Processor();
        AliIotUtils.getInstance().addCustProcessor(one);
        AliIotUtils.getInstance().addCustProcessor(two);
        PersistentNet cloud = PersistentNet.getInstance();
        assertTrue(cloud.receive("/a1SamplePK/dorm1-phone/user/msg", "hello".getBytes()));
        assertTrue(cloud.receive("/a1SamplePK/dorm1-phone/user/qzc", "{\"command\":\"sync_all\",\"data\":\"now\"}".getBytes()));
        // A topic with a different device name returns false and adds nothing, which the equality
        // checks below confirm.
        assertFalse(cloud.receive("/a1SamplePK/other-phone/user/msg", "not ours".getBytes()));
        assertEquals(List.of("/a1SamplePK/dorm1-phone/user/msg hello", "sync_all now"), one.got);
        assertEquals(one.got, two.got);
    }
}
