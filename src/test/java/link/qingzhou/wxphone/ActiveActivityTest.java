/*
 * Drives the activation screen against the shared TestEnv backend. Pressing the sign button must
 * store a device token and show it in a toast. Pressing the tunnel button must start FrpcService
 * with the tunnel binary's file name. The backend starts once per class, and the app is reset
 * after each test so stored preferences and started services do not carry over.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import link.qingzhou.TestEnv;
import link.qingzhou.common.service.FrpcService;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.wxphone.utils.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        TestEnv.backend();
    }

    @After
    public void resetApp() throws Exception {
        TestEnv.resetApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buttonsSignAndStartTheTunnel() throws Exception {
        // The id is in place before the activity is created and its buttons are pressed.
        DeviceInfo.INSTANCE.setDeviceId("SN-001");
        ActiveActivity activity = Robolectric.setupActivity(ActiveActivity.class);
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.btn_addDevice).getParent();
        // Guards the layout: the button row holds eleven children, so adding or removing a button
        // fails here first.
        assertEquals(11, buttons.getChildCount());

        activity.findViewById(R.id.btn_deviceSign).performClick();
        // Signing answers asynchronously and its toast is posted to the main looper, so each poll
        // idles the looper before reading the latest toast.
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.getTextOfLatestToast().toString().startsWith("success:");
        });
        String signature = SharedPreferencesUtils.get(activity).getString("deviceToken", "");
        assertTrue(signature.length() > 20);
        // The toast must be "success:" followed by exactly the token saved under deviceToken.
        assertEquals("success:" + signature, ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_frp).performClick();
        // Polls with peek so the started service stays queued for getNextStartedService below.
        TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FrpcService.class.getName(), started.getComponent().getClassName());
        assertEquals("frpc_0.36.2_linux_arm64", started.getStringExtra("filename"));
    }
}
