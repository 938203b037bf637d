package link.qingzhou.wxphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.TextureView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import link.qingzhou.TestEnv;
import stub.camera.Camera2Shot;

/** The capture dialog: camera 0's shot is saved and handed to the page with its base64. */
@Config(shadows = {Camera2Shot.Device.class, Camera2Shot.Session.class, Camera2Shot.ReaderImage.class})
public class CaptureTest extends HttpApiTest {
    @Test
    public void theTestButtonShootsWithCameraZeroAndThePageGetsThePhoto() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        PadActivity activity = TestEnv.startPage();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));

        activity.findViewById(R.id.test_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The preview's surface is there: camera 0 opens and previews.
        TextureView preview = dialog.findViewById(R.id.cap_preview_view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 320);
        shadowOf(Looper.getMainLooper()).idle();

        Camera2Shot.shot = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        ((ImageButton) dialog.findViewById(R.id.capture_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return web.getLastEvaluatedJavascript().startsWith("javascript:callJs('captureResult',");
        });
        String js = web.getLastEvaluatedJavascript();
        String base64 = JSON.parseObject(js.substring(js.indexOf(",'") + 2, js.length() - 2).replace("\\\\", "\\")).getString("base64");
        assertArrayEquals(Camera2Shot.shot, Base64.decode(base64, Base64.DEFAULT));
        assertArrayEquals(Camera2Shot.shot, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/myPicture.jpg").toPath()));
    }
}
