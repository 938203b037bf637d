package link.qingzhou.arclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import link.qingzhou.TestEnv;
import link.qingzhou.common.Constant;
import link.qingzhou.common.config.DeviceConfigV2;
import stub.backend.SchoolBackend;

/** ArcSoft activation: the code comes from the backend, the licence server refuses it. */
@RunWith(RobolectricTestRunner.class)
public class ArcSoftActivationTest {

    @Test
    public void theBackendsCodeIsRefusedSoTheEngineStaysInactiveAndTheCodeIsAskedForAgain() throws Exception {
        TestEnv.reset(DeviceConfigV2.class);
        SchoolBackend backend = TestEnv.backend();
        DeviceConfigV2.get().init(RuntimeEnvironment.getApplication(), new String[]{"servier"}, null);
        Constant.setActiveCode(null);
        // What PadActivity does on EventVerifyUserInit.
        FaceEngineUtil.initCode();
        assertEquals("SAMPLE-ACTIVATION-101", Constant.ACTIVE_CODE);
        assertEquals("SAMPLE-ACTIVATION-101", DeviceConfigV2.get().getString("faceActivationCode"));

        // The engine LocalFdServer builds: activeOnline refuses, no engine.
        assertNull(FaceEngineUtil.createFaceEngine(RuntimeEnvironment.getApplication(), 0L, 5, 4, 1, 5));
        assertFalse(FaceEngineUtil.isActive());
        assertEquals(1, backend.received("/device/getFaceActivationCodeDO").size());

        FaceEngineUtil.initCode();
        assertEquals(2, backend.received("/device/getFaceActivationCodeDO").size());
        backend.stop();
    }
}
