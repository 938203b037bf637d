package link.qingzhou.facepass;

import android.util.Pair;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Pairs the newest RGB frame with the newest IR frame. Each camera keeps only its latest frame, so
 * a slow reader never works on old ones.
 */
public class ComplexFrameHelper {
    private static final BlockingQueue<CameraPreviewData> rgbFrames = new ArrayBlockingQueue<>(1);
    private static final BlockingQueue<CameraPreviewData> irFrames = new ArrayBlockingQueue<>(1);

    public static void addRgbFrame(CameraPreviewData data) {
        offerLatest(rgbFrames, data);
    }

    public static void addIRFrame(CameraPreviewData data) {
        offerLatest(irFrames, data);
    }

    /**
     * Waits for one frame of each camera; null when a camera sends none for a minute.
     */
    public static Pair<CameraPreviewData, CameraPreviewData> takeComplexFrame() throws InterruptedException {
        CameraPreviewData rgb = rgbFrames.poll(1, TimeUnit.MINUTES);
        CameraPreviewData ir = rgb == null ? null : irFrames.poll(1, TimeUnit.MINUTES);
        return ir == null ? null : new Pair<>(rgb, ir);
    }

    private static synchronized void offerLatest(BlockingQueue<CameraPreviewData> queue, CameraPreviewData data) {
        queue.clear();
        queue.offer(data);
    }
}
