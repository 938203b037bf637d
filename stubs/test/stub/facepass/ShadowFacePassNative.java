// Stands in for the face engine's native library (facepassandroid) under Robolectric: plain work on the pixels.
package stub.facepass;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mcv.facepass.types.FacePassConfig;
import mcv.facepass.types.FacePassImageRet;
import mcv.facepass.types.FacePassInitHandlerResult;
import mcv.facepass.types.FacePassRCAttribute;
import mcv.facepass.types.FacePassRecogMode;
import mcv.facepass.types.FacePassRecognitionDetail;
import mcv.facepass.types.FacePassRecognitionResult;
import mcv.facepass.types.FacePassRecognitionState;
import mcv.facepass.types.FacePassRecognizeRetCode;
import mcv.facepass.types.FacePassRect;
import mcv.facepass.types.FacePassTrackResult;
import mcv.facepass.types.FacePassTrackedFace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A face's feature is a 16x16 grey thumbnail of the upright image (256 bytes); the similarity of
 * two features is their correlation on the 0-100 scale. An image "holds a face" when its thumbnail
 * isn't flat. Each handle keeps its groups and faces in memory. A fed frame holding a face keeps
 * the track id of the frame before when it shows the same face, else gets the next one; the IR
 * frame's likeness to the RGB frame is the liveness score. recognize searches the group and says
 * pass, retry or (after config.retryCount retries) expired.
 */
@Implements(className = "mcv.facepass.FacePassNative")
public class ShadowFacePassNative {
    public static final String VERSION = "facepass-stand-in-1";
    static final Map<Long, Engine> engines = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    static class Engine {
        final FacePassConfig config;
        FacePassConfig addFaceConfig = new FacePassConfig();
        final Map<String, Map<String, byte[]>> groups = new ConcurrentHashMap<>();
        final Map<String, byte[]> faces = new ConcurrentHashMap<>();
        final Map<Long, Integer> tries = new ConcurrentHashMap<>();
        byte[] tracked;
        long trackId;

        Engine(FacePassConfig config) {
            this.config = config;
        }
    }

    static Engine engine(long handle) {
        return engines.get(handle);
    }

    /**
     * Empty, so under Robolectric the real class's static initializer does not run when the class
     * is loaded, and this shadow's methods answer without it.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static boolean initSDK(Context context, String path) {
        return context != null && path != null;
    }

    /** Needs the search, pose/blur, detect and post-filter models (their content isn't read). */
    @Implementation
    public static FacePassInitHandlerResult initHandle(FacePassConfig config) {
        if (config.searchModel == null || config.poseBlurModel == null || config.detectModel == null || config.postFilterModel == null) {
            return new FacePassInitHandlerResult(FacePassRecognizeRetCode.FP_RET_DET_MODEL_INIT_ERROR.getValue(), 0);
        }
        long handle = handles.incrementAndGet();
        engines.put(handle, new Engine(config));
        return new FacePassInitHandlerResult(0, handle);
    }

    @Implementation
    public static String getVersion() {
        return VERSION;
    }

    @Implementation
    public static void release(long handle) {
        engines.remove(handle);
    }

    @Implementation
    public static void reset(long handle) {
        engine(handle).tracked = null;
    }

    @Implementation
    public static boolean setIRConfig(long handle, double v0, double k1, double b1, double k2, double b2) {
        return engine(handle) != null;
    }

    @Implementation
    public static FacePassConfig getAddFaceConfig(long handle) {
        return engine(handle).addFaceConfig;
    }

    @Implementation
    public static boolean setAddFaceConfig(long handle, FacePassConfig config) {
        engine(handle).addFaceConfig = config;
        return true;
    }

    @Implementation
    protected static FacePassTrackResult feedFrameRGBIR(long handle, byte[] rgb, int rgbWidth, int rgbHeight, int rgbRotation, int rgbType,
                                                        byte[] ir, int irWidth, int irHeight, int irRotation, int irType) {
        Engine engine = engine(handle);
        byte[] feature = feature(rgbWidth, rgbHeight, rgbRotation, (x, y) -> rgb[y * rgbWidth + x] & 0xff);
        synchronized (engine) {
            if (!holdsFace(feature)) {
                engine.tracked = null;
                return new FacePassTrackResult(new FacePassTrackedFace[0], new FacePassImageRet[0], new byte[0]);
            }
            if (engine.tracked == null || similarity(feature, engine.tracked) < 60) {
                engine.trackId++;
            }
            engine.tracked = feature;
            byte[] irFeature = feature(irWidth, irHeight, irRotation, (x, y) -> ir[y * irWidth + x] & 0xff);
            float liveness = holdsFace(irFeature) ? similarity(feature, irFeature) : 0;
            long id = engine.trackId;
            byte[] message = ByteBuffer.allocate(12 + feature.length).putLong(id).putFloat(liveness).put(feature).array();
            return new FacePassTrackResult(
                    new FacePassTrackedFace[]{new FacePassTrackedFace(id, new FacePassRect(0, 0, rgbWidth, rgbHeight))},
                    new FacePassImageRet[]{new FacePassImageRet(id, new FacePassRCAttribute(FacePassRCAttribute.FacePassRespiratorType.NO_RESPIRATOR))},
                    message);
        }
    }

    /** A threshold below 0 means the handle's config value. */
    @Implementation
    public static FacePassRecognitionResult[] recognize(long handle, String gallery, byte[] message, int rows, long faceToken,
                                                        FacePassRecogMode mode, float searchThreshold, float livenessThreshold) {
        Engine engine = engine(handle);
        ByteBuffer buffer = ByteBuffer.wrap(message);
        long trackId = buffer.getLong();
        float liveness = buffer.getFloat();
        byte[] feature = new byte[buffer.remaining()];
        buffer.get(feature);
        float search = searchThreshold < 0 ? engine.config.searchThreshold : searchThreshold;
        float live = livenessThreshold < 0 ? engine.config.livenessThreshold : livenessThreshold;

        String best = null;
        float score = 0;
        for (Map.Entry<String, byte[]> face : engine.groups.getOrDefault(gallery, Map.of()).entrySet()) {
            float s = similarity(feature, face.getValue());
            if (best == null || s > score) {
                best = face.getKey();
                score = s;
            }
        }
        int state;
        if (engine.config.rgbIrLivenessEnabled && liveness < live) {
            state = FacePassRecognitionState.RECOGNITION_UNPASS;
        } else if (best != null && score >= search) {
            state = FacePassRecognitionState.RECOGNITION_PASS;
        } else {
            int tried = engine.tries.merge(trackId, 1, Integer::sum);
            state = tried > engine.config.retryCount ? FacePassRecognitionState.RECOGNITION_RETRY_EXPIRED : FacePassRecognitionState.RECOGNITION_RETRY;
        }
        return new FacePassRecognitionResult[]{new FacePassRecognitionResult(trackId, best == null ? null : best.getBytes(),
                new FacePassRecognitionDetail(score, search, liveness, live), feature, state, null, FacePassRecognizeRetCode.FP_RET_OK.getValue())};
    }

    interface Pixels {
        int grey(int x, int y);
    }

    /** The 16x16 mean grey of the image turned upright (rotation: degrees clockwise that make it upright). */
    static byte[] feature(int width, int height, int rotation, Pixels pixels) {
        long[] sum = new long[256];
        int[] count = new int[256];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float u = (x + 0.5f) / width;
                float v = (y + 0.5f) / height;
                float uu = rotation == 90 ? 1 - v : rotation == 180 ? 1 - u : rotation == 270 ? v : u;
                float vv = rotation == 90 ? u : rotation == 180 ? 1 - v : rotation == 270 ? 1 - u : v;
                int cell = (int) (vv * 16) * 16 + (int) (uu * 16);
                sum[cell] += pixels.grey(x, y);
                count[cell]++;
            }
        }
        byte[] feature = new byte[256];
        for (int i = 0; i < 256; i++) {
            feature[i] = (byte) (count[i] == 0 ? 0 : sum[i] / count[i]);
        }
        return feature;
    }

    static boolean holdsFace(byte[] feature) {
        return deviation(feature) > 12;
    }

    static float mean(byte[] f) {
        float sum = 0;
        for (byte b : f) sum += b & 0xff;
        return sum / f.length;
    }

    private static float deviation(byte[] f) {
        float mean = mean(f);
        float sum = 0;
        for (byte b : f) sum += ((b & 0xff) - mean) * ((b & 0xff) - mean);
        return (float) Math.sqrt(sum / f.length);
    }

    /** Correlation of two thumbnails, 0 (unlike or flat) to 100 (the same). */
    static float similarity(byte[] a, byte[] b) {
        float ma = mean(a);
        float mb = mean(b);
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            double da = (a[i] & 0xff) - ma;
            double db = (b[i] & 0xff) - mb;
            ab += da * db;
            aa += da * da;
            bb += db * db;
        }
        return aa == 0 || bb == 0 ? 0 : (float) Math.max(0, 100 * ab / Math.sqrt(aa * bb));
    }
}
