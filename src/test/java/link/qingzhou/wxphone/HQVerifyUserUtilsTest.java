/*
 * Tests HQVerifyUserUtils alone, with a plain Application so MyApp's startup does not run. setUp
 * fills the user cache with one card holder, starts the face SDK, registers the device binder
 * service and builds an empty activity before init. The callback records recognized user ids and
 * the string "unknown" in order, so a test can check what the dialog passed on and in which order.
 * Singletons are reset before and after each test, and tearDown unregisters the utils from
 * EventBus, which delivers their card reads.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.ixdavo.api.manager.HqvtService;
import com.ixdavo.api.manager.IIIxdavoApiManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.facepass.CameraPreview;
import link.qingzhou.facepass.FacePassSDK;
import link.qingzhou.facepass.FaceView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HQVerifyUserUtilsTest {
    /**
     * Filled only by the callback, in arrival order; user ids go in as Long and unknown faces as
     * the string "unknown".
     */
    final List<Object> calls = new ArrayList<>();
    final FacePreviewCallBack callback = new FacePreviewCallBack() {
        public void onUnknownFaceDetect() {
            calls.add("unknown");
        }

        public void onRecognizeUser(long userId) {
            calls.add(userId);
        }

        // Left empty: the test expects a recognized face to come through onRecognizeUser(long).
        public void onRecognizeUser(SimpleFaceInfo simpleFaceInfo) {
        }

        public void onFaceDetect(int faceCount) {
        }
    };
    Activity activity;
    HQVerifyUserUtils verifyUser = new HQVerifyUserUtils();

    @Before
    public void setUp() throws Exception {
        // Clears the cache and face SDK singletons, so setUp starts from an empty state whatever
        // ran before.
        TestEnv.reset(CacheManager.class, LocalCacheWorker.class, FacePassSDK.class);
        Application app = RuntimeEnvironment.getApplication();
        // The cached user links card 3001002 to id 1002, which the card read in the first test
        // relies on.
        ACache.get(app).put("user", "[{\"id\":1002,\"name\":\"Han Meimei\",\"schoolCardNum\":\"3001002\"}]");
        CacheManager.get().init(app, new String[]{"user"});
        FacePassSDK.get().init(app);
        // Registered under HqvtService.NAME so a lookup of the device service by that name finds
        // it.
        ShadowServiceManager.addBinderService(HqvtService.NAME, IIIxdavoApiManager.class, new HqvtService());
        DeviceInfoUtil.init(app, "haiqing");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        verifyUser.init(activity, callback);
    }

    @After
    public void tearDown() throws Exception {
        // The card read reaches the utils through EventBus, so they are unregistered here to keep
        // them from receiving the next test's events.
        EventBus.getDefault().unregister(verifyUser);
        TestEnv.reset(CacheManager.class, LocalCacheWorker.class, FacePassSDK.class);
    }

    /**
     * Shows the dialog, runs the main looper so it is attached, and returns the latest dialog
     * Robolectric has seen.
     */
    private Dialog show() {
        verifyUser.showVerifyUserDialog(activity.getWindowManager());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheCamerasPassesOnWhoIsFoundAndClosesByItsButton() {
        Dialog dialog = show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.hq_camera_preview) instanceof CameraPreview);
        assertTrue(dialog.findViewById(R.id.hq_ir_camera_preview) instanceof CameraPreview);
        assertTrue(dialog.findViewById(R.id.faceview) instanceof FaceView);

        // As the face engine reports them, then a card read while the dialog is open.
        SimpleFaceInfo known = new SimpleFaceInfo();
        known.setUserId(1001);
        verifyUser.onRecognizeUser(known);
        verifyUser.onUnknownFaceDetect(7);
        EventBus.getDefault().post(new EventRfidCodeReaded("3001002"));
        // The order is the engine's recognized face, then the unknown face, then the card read,
        // each reported once.
        assertEquals(List.of(1001L, "unknown", 1002L), calls);

        // Closing by the dialog's own button must also clear the utils' showing state.
        dialog.findViewById(R.id.hq_opt_handle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(verifyUser.isDialogShowing());
    }

    @Test
    public void opensAgainAfterBackClosedIt() {
        // Back closes the dialog without going through the utils' dismiss method; the utils must
        // still notice, or the second show would not open it.
        show().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(verifyUser.isDialogShowing());

        assertTrue(show().isShowing());
        assertTrue(verifyUser.isDialogShowing());
        // Dismissed at the end so the open dialog does not outlive the test.
        verifyUser.dismissVerifyUserDialog();
    }
}
