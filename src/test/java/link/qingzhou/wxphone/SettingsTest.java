package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import link.qingzhou.TestEnv;
import link.qingzhou.common.config.DeviceConfigV2;

/** The settings screen, opened by MENU on the main screen, against the backend stand-in; 922019 there. */
public class SettingsTest extends HttpApiTest {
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
    public void menuOpensItThenPingLoadTheSchoolPickALocationSaveAndClose() throws Exception {
        // The device is loaded twice at the start (again when IoT goes online): both are in first.
        TestEnv.waitFor(() -> backend.received("/device/get_device_with_mac").size() == 2);
        PadActivity main = TestEnv.startPage();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, opened).setup();
        Settings settings = controller.get();
        // Back on the screen (resumed again), the config table is not filled twice.
        int rows = ((TableLayout) settings.findViewById(R.id.configTable)).getChildCount();
        controller.pause().resume();
        assertEquals(rows, ((TableLayout) settings.findViewById(R.id.configTable)).getChildCount());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.location_container).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.camera_container).getVisibility());

        // No location: saved here, not uploaded.
        DeviceConfigV2.get().getDevice().setLocationCodeId(0);
        click(settings, R.string.save_config);
        waitOnMain(() -> ShadowToast.showedToast("没有配置位置信息"));

        String server = backend.host().replace("127.0.0.1", "localhost");
        ((EditText) settings.findViewById(R.id.server)).setText(server);
        click(settings, R.string.ping);
        waitOnMain(() -> server.equals(DeviceConfigV2.get().getString("servier")));

        ((EditText) settings.findViewById(R.id.school_id)).setText("1");
        click(settings, R.string.load_school);
        Spinner locations = settings.findViewById(R.id.position);
        // The locations come three times (on opening, on resuming and for the school): all are in before one is picked.
        waitOnMain(() -> ((TextView) settings.findViewById(R.id.school_name)).getText().toString().equals("Sample School")
                && backend.received("/device/get_locations").size() == 3 && locations.getCount() == 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        locations.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, DeviceConfigV2.get().getDevice().getLocationId());

        click(settings, R.string.save_config);
        TestEnv.waitFor(() -> backend.received("/device/1/save").stream().anyMatch(d -> d.contains("\"locationId\":12")));
        waitOnMain(() -> ShadowToast.showedToast("设备更新配置成功, 重启后生效。"));
        click(settings, R.string.sync_time);
        TestEnv.waitFor(() -> !backend.received("/device/syncTime").isEmpty());
        click(settings, R.string.close);
        assertTrue(settings.isFinishing());

        // On the main screen, 922019 typed opens the quit menu.
        TestEnv.type(main, 5, "922019");
        assertEquals("QUIT", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
    }
}
