package link.qingzhou.wxphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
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
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import link.qingzhou.TestEnv;
import stub.camera.Camera2Shot;

/** The capture dialog: camera 0's shot is saved and handed to the page with its base64. */
@Config(shadows = {Camera2Shot.Device.class, Camera2Shot.Session.class, Camera2Shot.ReaderImage.class})
public class CaptureTest extends HttpApiTest {
    @Test
    public void theTestButtonShootsWithCameraZeroAndThePageGetsThePhoto() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 is registered with default characteristics because the dialog opens that id.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Created up front as the folder the saved shot is read back from below.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        PadActivity activity = TestEnv.startPage();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));

        activity.findViewById(R.id.test_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The preview's surface is there: camera 0 opens and previews.
        TextureView preview = dialog.findViewById(R.id.cap_preview_view);
        // The listener is called by hand with a 480x320 surface, which is what makes camera 0 open
        // and preview here.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 320);
        shadowOf(Looper.getMainLooper()).idle();

        // Set before the capture click, since these are the bytes the shadowed image reader hands
        // back and every comparison below is byte for byte.
        Camera2Shot.shot = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        ((ImageButton) dialog.findViewById(R.id.capture_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The result reaches the page after the file is saved, not during the click, so the test
        // polls while idling the looper.
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return web.getLastEvaluatedJavascript().startsWith("javascript:callJs('captureResult',");
        });
        String js = web.getLastEvaluatedJavascript();
        // The script has the form javascript:callJs('captureResult','{...}'). indexOf(",'")+2
        // starts at the opening brace and length()-2 drops the closing quote and parenthesis.
        // Doubled backslashes are turned back into single ones before the JSON is parsed.
        JSONObject result = JSON.parseObject(js.substring(js.indexOf(",'") + 2, js.length() - 2).replace("\\\\", "\\"));
        assertArrayEquals(Camera2Shot.shot, Base64.decode(result.getString("base64"), Base64.DEFAULT));
        // The same bytes must be on disk under the external storage's DCIM folder.
        assertArrayEquals(Camera2Shot.shot, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/myPicture.jpg").toPath()));

        // The page shows the photo through the "http://local" prefix; the app's own files stay out of its reach.
        WebView webView = activity.findViewById(R.id.webview);
        assertArrayEquals(Camera2Shot.shot, web.getWebViewClient().shouldInterceptRequest(webView, request("http://local" + result.getString("filePath"))).getData().readAllBytes());
        File secret = new File(activity.getFilesDir(), "secret.txt");
        Files.write(secret.toPath(), "secret".getBytes());
        // A file under getFilesDir gets a null answer, so the interceptor gives the WebView no
        // content for it.
        assertNull(web.getWebViewClient().shouldInterceptRequest(webView, request("http://local" + secret.getPath())));
    }

    // A minimal request for shouldInterceptRequest: only the URL varies; the rest is a plain GET
    // with no headers that is not for the main frame.
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
