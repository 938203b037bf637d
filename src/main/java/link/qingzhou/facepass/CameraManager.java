/*
 * open picks camera 1 or 0 and sets the supported preview size closest to the one asked for. It
 * then rotates the preview to match the display, starts it on the CameraPreview surface, and wraps
 * every frame with that size for the listener. setPreviewDisplay and setListener must be called
 * before open, since open uses both. release stops callbacks and preview and frees the camera so
 * it can be opened again.
 */
package link.qingzhou.facepass;

import android.hardware.Camera;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Opens one camera (the RGB one, or the IR one), shows its preview and hands each preview frame to
 * the listener.
 */
public class CameraManager {
    private static final String TAG = "CameraManager";

    /**
     * Called with every preview frame.
     */
    public interface CameraListener {
        void onPictureTaken(CameraPreviewData cameraPreviewData);
    }

    Camera camera;
    private CameraPreview preview;
    private CameraListener listener;
    private int width;
    private int height;

    public void setPreviewDisplay(CameraPreview preview) {
        this.preview = preview;
    }

    public void setListener(CameraListener listener) {
        this.listener = listener;
    }

    /**
     * Opens camera 1 for IR and camera 0 for RGB, at the supported preview size nearest the one
     * asked for.
     */
    public void open(WindowManager windowManager, boolean isIR, int desiredWidth, int desiredHeight) {
        int id = isIR ? 1 : 0;
        try {
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // Distance is the sum of the width and height gaps. Asking for 640x480, 640x360
                // scores 0+120 = 120 and 800x600 scores 160+120 = 280, so 640x360 wins.
                if (best == null || Math.abs(size.width - desiredWidth) + Math.abs(size.height - desiredHeight)
                        < Math.abs(best.width - desiredWidth) + Math.abs(best.height - desiredHeight)) {
                    best = size;
                }
            }
            // An empty size list leaves best null; the resulting exception is caught below like
            // any other open failure.
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            width = best.width;
            height = best.height;

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            // getRotation returns 0 to 3, so multiplying by 90 gives the display's degrees.
            int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
            // Adding 360 before the modulo keeps the result in 0..359. A sensor at 90 and a
            // display at 270 give (90-270+360)%360 = 180.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            camera.setPreviewDisplay(preview.getHolder());
            // Each frame is wrapped with the chosen preview size, and the listener field is read
            // as each frame arrives.
            camera.setPreviewCallback((data, cam) -> listener.onPictureTaken(new CameraPreviewData(data, width, height)));
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Failures are only logged; if Camera.open had succeeded, the camera field is still
            // set and release frees it.
            Log.e(TAG, "open camera " + id + " fail", e);
        }
    }

    public int getCameraWidth() {
        return width;
    }

    public int getCameraheight() {
        return height;
    }

    public void release() {
        if (camera != null) {
            // Callbacks are cleared first so no frame reaches the listener during or after the
            // stop.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
