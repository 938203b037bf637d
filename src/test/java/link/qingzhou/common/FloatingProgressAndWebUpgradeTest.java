package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import link.qingzhou.TestEnv;
import link.qingzhou.common.utils.FloatingProgressUtils;
import link.qingzhou.common.web.UpgradeUtil;

@RunWith(RobolectricTestRunner.class)
public class FloatingProgressAndWebUpgradeTest {
    Application app = RuntimeEnvironment.getApplication();

    private List<View> windows() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void theWindowShowsTheHighestPriorityTaskUntilHidden() {
        FloatingProgressUtils window = FloatingProgressUtils.getInstance();
        window.init(app);
        window.showFaceBuild(40, "extract");
        assertTrue(windows().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        window.showFaceBuild(40, "extract");
        window.showWMPFDownload(10);
        assertEquals(1, windows().size());
        assertEquals("WMPF 下载中", text(windows().get(0), R.id.tv_title));
        assertEquals("10%", text(windows().get(0), R.id.tv_progress));

        window.removeTask("wmpf_download");
        assertEquals("人脸特征构建中", text(windows().get(0), R.id.tv_title));
        assertEquals("40% extract", text(windows().get(0), R.id.tv_progress));

        // The last task goes and a new one comes at once: the new one shows.
        window.removeTask("face_build");
        window.showWMPFDownload(20);
        assertEquals("20%", text(windows().get(0), R.id.tv_progress));
        // A drag moves the window on from where it is.
        int y = ((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).y;
        View box = windows().get(0).findViewById(R.id.container);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 90, 110, 0));
        assertEquals(y + 10, ((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).y);
        window.hide();
        assertTrue(windows().isEmpty());
        assertFalse(window.isShowing());
    }

    @Test
    public void aWebBundleIsDownloadedIntoWwwOnce() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("package.json"));
            out.write("{\"version\":\"20250101.01\"}".getBytes());
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html></html>".getBytes());
        }
        String url = TestEnv.backend().put("web-20250101.zip", zip.toByteArray());
        List<String> results = new CopyOnWriteArrayList<>();
        UpgradeUtil.UpgradeCallback callback = new UpgradeUtil.UpgradeCallback() {
            public void onProgress(int percent, String info) {
            }

            public void onResult(boolean suc, int code, String msg) {
                results.add(suc + " " + code);
            }
        };

        UpgradeUtil.startUpgrade(app, url, callback);
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !results.isEmpty();
        });
        assertEquals("true 1", results.get(0));
        assertTrue(new File(app.getFilesDir(), "www/index.html").isFile());
        UpgradeUtil.startUpgrade(app, url, callback);
        assertEquals("false 2", results.get(1));
    }
}
