package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import link.qingzhou.TestEnv;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import stub.backend.SchoolBackend;

/** The settings screen's buttons against the backend stand-in; MENU and 922019 on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static SchoolBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestEnv.backend();
    }

    @After
    public void resetApp() throws Exception {
        TestEnv.resetApp(RuntimeEnvironment.getApplication());
    }

    /** Clicks the button with this label (the first, in layout order). */
    private static void click(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    private static void click(Activity activity, int label) {
        click(activity.getWindow().getDecorView(), activity.getString(label));
    }

    private static void waitOnMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    @Test
    public void pingLoadTheSchoolPickALocationSaveAndClose() throws Exception {
        TestEnv.waitFor(() -> ConfigUtil.getDeviceId() == 101);
        Settings settings = Robolectric.setupActivity(Settings.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.location_container).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.camera_container).getVisibility());

        // No location: saved here, not uploaded.
        DeviceConfigV2.get().getDevice().setLocationCodeId(0);
        click(settings, R.string.save_config);
        waitOnMain(() -> "没有配置位置信息".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        String server = backend.host().replace("127.0.0.1", "localhost");
        ((EditText) settings.findViewById(R.id.server)).setText(server);
        click(settings, R.string.ping);
        waitOnMain(() -> server.equals(DeviceConfigV2.get().getString("servier")));

        ((EditText) settings.findViewById(R.id.school_id)).setText("1");
        click(settings, R.string.load_school);
        Spinner locations = settings.findViewById(R.id.position);
        // The locations come twice (on opening and for the school): both are in before one is picked.
        waitOnMain(() -> ((TextView) settings.findViewById(R.id.school_name)).getText().toString().equals("Sample School")
                && backend.received("/device/get_locations").size() == 2 && locations.getCount() == 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        locations.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, DeviceConfigV2.get().getDevice().getLocationId());

        click(settings, R.string.save_config);
        TestEnv.waitFor(() -> !backend.received("/device/1/save").isEmpty());
        assertTrue(backend.received("/device/1/save").get(0).contains("\"locationId\":12"));
        waitOnMain(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设备更新配置成功"));
        click(settings, R.string.sync_time);
        TestEnv.waitFor(() -> !backend.received("/device/syncTime").isEmpty());
        click(settings, R.string.close);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void menuOpensSettingsAndTyping922019TheQuitMenu() throws Exception {
        PadActivity activity = TestEnv.startPage();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestEnv.type(activity, 5, "922019");
        assertEquals("QUIT", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
        assertFalse(activity.isFinishing());
    }
}
