package link.qingzhou.facepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdavo.api.manager.HqvtService;
import com.ixdavo.api.manager.IIIxdavoApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.eventbus.EventFaceChanged;
import link.qingzhou.common.utils.DeviceInfoUtil;
import mcv.facepass.FacePassHandler;
import mcv.facepass.FacePassNative;
import mcv.facepass.types.FacePassConfig;
import mcv.facepass.types.FacePassModel;
import stub.backend.SchoolBackend;
import stub.facepass.ShadowFacePassNative;

/** The face engine's jobs; past the licence check the engine is got as initHandle gets it after its check. */
@RunWith(RobolectricTestRunner.class)
public class FacePassSDKTest {
    static final File SAMPLE = new File("stubs/test/stub/backend/sample");
    Context ctx = RuntimeEnvironment.getApplication();
    SchoolBackend backend;

    /** Also after: a cache manager left listening would sync again on another test's events. */
    @Before
    @After
    public void forgetSingletons() throws Exception {
        TestEnv.reset(DeviceConfigV2.class, CacheManager.class, LocalCacheWorker.class, FacePassSDK.class);
    }

    @Test
    public void theEngineStartsUpToItsLicenceCheckWhichRefuses() throws Exception {
        TestEnv.Events events = new TestEnv.Events();
        FacePassSDK sdk = FacePassSDK.get();
        sdk.init(ctx);

        assertFalse(sdk.isAuthorized());
        Thread.sleep(1200);
        assertNull(sdk.mFacePassHandler);
        assertTrue(events.posted.stream().noneMatch(e -> e instanceof EventFaceChanged));
        assertEquals(0, sdk.groupFaceNum());
        sdk.closeCamera();
    }

    @Test
    public void registersTheSyncedFacesAndDropsTheOthers() throws Exception {
        FacePassSDK sdk = pastTheLicence();
        sdk.bindGroup(sdk.addFace(checkerboard(200, 200)).faceToken);

        List<FaceFeatureCache> faces = registerSampleFaces(sdk);

        byte[][] tokens = sdk.mFacePassHandler.getLocalGroupInfo("face_group_1");
        assertEquals(2, tokens.length);
        for (FaceFeatureCache face : faces) {
            assertEquals(ShadowFacePassNative.VERSION, face.getVer());
            assertNotNull(face.getFacePassFeatureByte());
            assertTrue(Arrays.stream(tokens).anyMatch(t -> new String(t).equals(face.getFaceToken())));
        }
    }

    @Test
    public void aSyncOfSomeUsersKeepsTheirRegisteredFaces() throws Exception {
        FacePassSDK sdk = pastTheLicence();
        String token = registerSampleFaces(sdk).get(0).getFaceToken();
        TestEnv.Events events = new TestEnv.Events();

        CacheManager.get().syncFace(new Integer[]{1001, 1002});
        idleUntil(() -> events.posted.stream().anyMatch(e -> e instanceof EventFaceChanged));

        assertEquals(token, LocalCacheWorker.get().getLocalFaceCache().stream().filter(f -> f.getUserId() == 1001).findFirst().get().getFaceToken());
        assertEquals(2, sdk.groupFaceNum());
    }

    @Test
    public void recognisesAKnownFaceFromTheCamerasAndReportsAnUnknownOne() throws Exception {
        ShadowServiceManager.addBinderService(HqvtService.NAME, IIIxdavoApiManager.class, new HqvtService());
        DeviceInfoUtil.init(ctx, "haiqing");
        FacePassSDK sdk = pastTheLicence();
        registerSampleFaces(sdk);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        boolean madeSdcard = new File("/sdcard").mkdir();
        Map<String, Object> seen = new ConcurrentHashMap<>();
        CameraPreview.FacePreviewCallback callback = new CameraPreview.FacePreviewCallback() {
            public void onRecognizeUser(SimpleFaceInfo user) {
                seen.put("user", user);
            }

            public void onUnknownFaceDetect(int faceId) {
                seen.put("unknown", faceId);
            }
        };
        sdk.startPreview(new CameraPreview(ctx, null), new CameraPreview(ctx, null), (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE),
                ctx, new FaceView(ctx, null), callback);
        try {
            CameraManager rgb = field(sdk, "cameraManager");
            CameraManager ir = field(sdk, "IRcameraManager");
            byte[] face = frame(BitmapFactory.decodeFile(new File(SAMPLE, "face1.jpg").getPath()), rgb.getCameraWidth(), rgb.getCameraheight());
            stream(rgb, ir, face, () -> seen.containsKey("user"));
            SimpleFaceInfo user = (SimpleFaceInfo) seen.get("user");
            assertEquals(1001, user.getUserId());
            assertEquals("Li Lei", user.getName());
            TestEnv.waitFor(() -> !backend.received("/voipCallRecords/addFaceRecord").isEmpty());
            JSONObject record = JSON.parseObject(backend.received("/voipCallRecords/addFaceRecord").get(0));
            assertEquals(1001, record.getIntValue("userId"));
            assertEquals(1, record.getIntValue("schoolId"));
            assertTrue(record.getString("faceUrl").contains("/upload/"));

            byte[] unknown = frame(checkerboard(480, 640), rgb.getCameraWidth(), rgb.getCameraheight());
            stream(rgb, ir, unknown, () -> seen.containsKey("unknown"));
            assertTrue((int) seen.get("unknown") > 0);
            Camera camera = rgb.camera;
            sdk.closeCamera();
            assertTrue(shadowOf(camera).isReleased());
        } finally {
            if (madeSdcard) {
                deleteAll(new File("/sdcard"));
            }
        }
    }

    /** Starts the engine, then gets past the licence check as initHandle does after it: a native handle from the models, and the group. */
    FacePassSDK pastTheLicence() throws Exception {
        FacePassSDK sdk = FacePassSDK.get();
        sdk.init(ctx);
        FacePassConfig config = new FacePassConfig();
        config.searchModel = FacePassModel.initModel(ctx.getAssets(), ctx.getString(R.string.mcv_feature_A));
        config.poseBlurModel = FacePassModel.initModel(ctx.getAssets(), ctx.getString(R.string.mcv_poseblur_A));
        config.detectModel = FacePassModel.initModel(ctx.getAssets(), ctx.getString(R.string.mcv_rk3568_det_A_det));
        config.postFilterModel = FacePassModel.initModel(ctx.getAssets(), ctx.getString(R.string.mcv_postfilter_A));
        FacePassHandler handler = new FacePassHandler();
        Field nativeHandle = FacePassHandler.class.getDeclaredField("nativeHandle");
        nativeHandle.setAccessible(true);
        nativeHandle.setLong(handler, FacePassNative.initHandle(config).nativeHandle);
        sdk.mFacePassHandler = handler;
        Method checkGroup = FacePassSDK.class.getDeclaredMethod("checkGroup");
        checkGroup.setAccessible(true);
        checkGroup.invoke(sdk);
        return sdk;
    }

    /** Syncs the sample school's users and faces with FacePassBuilder as the face builder, as MyApp sets it. */
    List<FaceFeatureCache> registerSampleFaces(FacePassSDK sdk) throws Exception {
        backend = TestEnv.backend();
        DeviceConfigV2.get().init(ctx, new String[]{"servier"}, null);
        CacheManager.get().setFaceFeatureBuilder(new FacePassBuilder());
        CacheManager.get().init(ctx, new String[]{"user", "face"});
        idleUntil(() -> sdk.groupFaceNum() == 2 && LocalCacheWorker.get().getLocalFaceCache().size() == 2
                && LocalCacheWorker.get().getLocalFaceCache().stream().allMatch(f -> f.getFaceToken() != null));
        return LocalCacheWorker.get().getLocalFaceCache();
    }

    /** Runs the main looper (Glide hands its work over there) until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** Both cameras deliver a frame every 200 ms (recognition is done by the next) until the condition holds. */
    static void stream(CameraManager rgb, CameraManager ir, byte[] frame, BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 50 && !until.getAsBoolean(); i++) {
            shadowOf(rgb.camera).invokePreviewCallback(frame);
            shadowOf(ir.camera).invokePreviewCallback(frame);
            Thread.sleep(200);
        }
        assertTrue(until.getAsBoolean());
    }

    /** The picture as the camera sees it at the preview rotation (SettingVar): NV21, turned back by 90 degrees. */
    static byte[] frame(Bitmap picture, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = picture.getPixel((int) ((1 - (y + 0.5f) / height) * picture.getWidth()), (int) ((x + 0.5f) / width * picture.getHeight()));
                nv21[y * width + x] = (byte) ((77 * Color.red(p) + 150 * Color.green(p) + 29 * Color.blue(p)) >> 8);
            }
        }
        return nv21;
    }

    static Bitmap checkerboard(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, (x * 4 / width + y * 4 / height) % 2 == 0 ? Color.DKGRAY : Color.LTGRAY);
            }
        }
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
