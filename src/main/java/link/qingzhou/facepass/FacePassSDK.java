/*
 * Runs face recognition for a device with an RGB camera and an infrared camera, around one
 * FacePassHandler held by a lazily created singleton. init stores the context, starts a background
 * thread that builds the handler once the SDK reports it is available, creates the five-slot queue
 * and the frame throttle, and starts a handler thread for slow work; startPreview must come after
 * init because its worker threads read those fields. Camera callbacks push RGB and IR frames into
 * ComplexFrameHelper, FeedFrameThread takes paired frames, feeds them to the handler and queues
 * faces with new track ids, and RecognizeThread searches the local group and reports matched or
 * unknown faces through the preview callback. For each match, the frame is saved as a JPEG,
 * uploaded, and a face record is posted to the server on the handler thread.
 */
package link.qingzhou.facepass;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.DeviceFaceRecordDO;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.SchoolInfo;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventFaceChanged;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.FllowController;

import mcv.facepass.FacePassException;
import mcv.facepass.FacePassHandler;
import mcv.facepass.types.FacePassAddFaceResult;
import mcv.facepass.types.FacePassConfig;
import mcv.facepass.types.FacePassExtractFeatureResult;
import mcv.facepass.types.FacePassImage;
import mcv.facepass.types.FacePassModel;
import mcv.facepass.types.FacePassPose;
import mcv.facepass.types.FacePassRCAttribute;
import mcv.facepass.types.FacePassRecogMode;
import mcv.facepass.types.FacePassRecognitionResult;
import mcv.facepass.types.FacePassTrackOptions;
import mcv.facepass.types.FacePassTrackResult;
import mcv.facepass.types.FacePassTrackedFace;

import megvii.facepasslib.FacePassPicUtil;

import org.greenrobot.eventbus.EventBus;

public class FacePassSDK {
    /**
     * The only face group the code keeps: cleanExpireData deletes every other local group, and
     * checkGroup creates this one when it is absent.
     */
    private static final String groupName = "face_group_1";
    private static FacePassSDK instances;
    /**
     * Highest track id already reported as recognized or unknown. FeedFrameThread skips frames
     * whose largest track id is not above it, so a tracked face is handled once until a new track
     * id appears. It is written by RecognizeThread, read by FeedFrameThread, and reset to 0 by
     * startPreview.
     */
    private static long lastFaceId = 0;
    /**
     * 相机预览旋转角度
     */
    private int cameraRotation;
    /**
     * Preview size actually granted to the RGB camera, read back after it opens; showFacePassFace
     * divides by these, so they stay 0 until startCameraNew has run.
     */
    private int cameraWidth = 0;
    private int cameraHeight = 0;
    private CameraManager cameraManager;    // RGB摄像头
    private CameraPreview cameraPreview;
    private FaceView faceView;
    private Context padContext;
    /**
     * Search threshold read from the device config when the singleton is constructed; it becomes
     * config.searchThreshold and also the per-track threshold for masked faces in FeedFrameThread.
     */
    int faceSimilar = DeviceConfigV2.get().getInt("faceSimilar");
    /**
     * Set only by checkGroup once the group exists or is created; while it is false,
     * RecognizeThread takes queued data but does not recognize it.
     */
    private boolean isLocalGroupExist = false;
    private Context context;
    private static final String TAG = "FacePassSDK";
    FacePassHandler mFacePassHandler;
    /**
     * Bounded hand-off from FeedFrameThread to RecognizeThread; the producer uses offer, so data
     * is dropped instead of blocking when all five slots are full.
     */
    ArrayBlockingQueue<RecognizeData> mDetectResultQueue;
    private static final String FILE_ROOT_PATH = "/sdcard/Download";
    FllowController detectFllowController;
    private CameraPreview.FacePreviewCallback facePreviewCallback;
    private CameraManager IRcameraManager;  // 红外摄像头
    /**
     * Its looper runs image saving and uploading so that this work does not hold up
     * RecognizeThread; it is started in init.
     */
    HandlerThread handlerThread = new HandlerThread("FaceSDK");
    Handler handler;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public synchronized static FacePassSDK get() {
        if (instances == null) {
            instances = new FacePassSDK();
        }
        return instances;
    }

    public Context getContext() {
        return context;
    }

    public String getVersion() {
        return FacePassHandler.getVersion();
    }

    /**
     * Returns 0 whenever the handler throws, including while mFacePassHandler is still null before
     * the background build finishes.
     */
    public int groupFaceNum() {
        try {
            return mFacePassHandler.getLocalGroupFaceNum(groupName);
        } catch (Exception e) {
            Log.e(TAG, "groupFaceNum: ", e);
            return 0;
        }
    }

    /**
     * Binds a face token, such as one from addFace, into groupName; any exception is logged and
     * reported as false.
     */
    public boolean bindGroup(byte[] faceToken) {
        try {
            return mFacePassHandler.bindGroup(groupName, faceToken);
        } catch (Exception e) {
            Log.e(TAG, "bindGroup: fail ", e);
            return false;
        }
    }

    /**
     * Returns null on any exception, so callers must check the result before use.
     */
    public FacePassExtractFeatureResult extractFeature(Bitmap bitmap) {
        try {
            return mFacePassHandler.extractFeature(bitmap, false, 0);
        } catch (Exception e) {
            Log.e(TAG, "extractFeature: fail ", e);
            return null;
        }
    }

    /**
     * Call once per process: a second call would start the same HandlerThread again, and
     * Thread.start throws when a thread is started twice.
     */
    public void init(Context context) {
        Log.d(TAG, "initFacePassSDK:");
        this.context = context;
        // SDK initialisation, with the app files directory as its working path, has to precede the
        // isAuthorized and isAvailable checks and the building of the handler.
        FacePassHandler.initSDK(context, context.getFilesDir().getAbsolutePath());
        Log.d("WJY", FacePassHandler.getVersion());
        Log.d("isAuthed", "" + FacePassHandler.isAuthorized());
        Log.d("isAvailable", "" + FacePassHandler.isAvailable());

        // Returns at once; mFacePassHandler stays null until the background thread succeeds, which
        // is why FeedFrameThread and checkGroup test it for null.
        initFaceHandler();
        mDetectResultQueue = new ArrayBlockingQueue<>(5);
        detectFllowController = new FllowController(15);

        // The thread is started before getLooper is called, because getLooper only yields a looper
        // for a thread that is running.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Deletes every local group except groupName, then deletes from groupName every face whose
     * token is absent from the local face cache. Tokens are compared as Strings built from the raw
     * bytes with the default charset, the same conversion used by getUserByFaceToken.
     */
    public void cleanExpireData() {
        try {
            Log.d(TAG, "cleanExpireData localGroup");
            String[] localGroups = mFacePassHandler.getLocalGroups();
            for (String group : localGroups) {
                if (!groupName.equals(group))
                    Log.d(TAG, "cleanExpireData: 删除底裤：" + group + " result:" + mFacePassHandler.deleteLocalGroup(group));
            }

            Log.d(TAG, "cleanExpireData faceToken");
            List<FaceFeatureCache> faceCaches = LocalCacheWorker.get().getLocalFaceCache();
            List<String> allFaceTokens = new ArrayList<>();
            // When the cache is null or the API level is below N, the list stays empty, so the
            // loop below deletes every face in the group.
            if (faceCaches != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                allFaceTokens = faceCaches.stream().map(FaceFeatureCache::getFaceToken).collect(Collectors.toList());
            }

            // 清理没用的人脸库数据
            byte[][] localGroupInfo = mFacePassHandler.getLocalGroupInfo(groupName);
            Log.d(TAG, "设备人脸库人数:" + localGroupInfo.length);
            // Each stored token is kept only if its String form appears in the cached token list.
            for (byte[] faceToken : localGroupInfo) {
                String tokenText = new String(faceToken);
                if (!allFaceTokens.contains(tokenText)) {
                    Log.d(TAG, "delete faceToken: " + tokenText);
                    mFacePassHandler.deleteFace(faceToken);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cleanExpireData: ", e);
        }
    }

    /**
     * Wraps FacePassException in an unchecked RuntimeException, so a failed add surfaces to the
     * caller as an exception rather than as a null result.
     */
    public FacePassAddFaceResult addFace(Bitmap faceImage) {
        FacePassAddFaceResult result = null;
        try {
            result = mFacePassHandler.addFace(faceImage);
        } catch (FacePassException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public boolean isAuthorized() {
        return FacePassHandler.isAuthorized();
    }

    public boolean isAvailable() {
        return FacePassHandler.isAvailable();
    }

    /**
     * Stores the views and the callback, keeps the previous cameraRotation unless SettingVar
     * supplies one, opens both cameras and starts a fresh feed thread and recognize thread on
     * every call. Both threads end by themselves once their waits time out.
     */
    public void startPreview(CameraPreview cameraPreview, CameraPreview cameraPreview2, WindowManager windowManager, Context context, FaceView faceView, CameraPreview.FacePreviewCallback facePreviewCallback) {
        Log.d(TAG, "startPreview: " + cameraPreview);
        this.cameraPreview = cameraPreview;
        this.faceView = faceView;
        padContext = context;
        this.facePreviewCallback = facePreviewCallback;
        if (SettingVar.isSettingAvailable)
            cameraRotation = SettingVar.cameraPreviewRotation;
        Log.i(TAG, "cameraRation: " + cameraRotation);
        // Resetting to 0 makes every track id count as new, so faces seen before the preview
        // started are recognized again.
        lastFaceId = 0;
        startCameraNew(cameraPreview, windowManager);
        startCameraIR(cameraPreview2, windowManager);

        new FeedFrameThread().start();
        new RecognizeThread().start();
    }

    /**
     * Requests 1280x720 but records the size the camera actually grants, which showFacePassFace
     * later scales from.
     */
    private void startCameraNew(CameraPreview cameraPreview, WindowManager windowManager) {
        cameraManager = new CameraManager();
        cameraManager.setPreviewDisplay(cameraPreview);
        cameraManager.setListener(new CameraManager.CameraListener() {
            @Override
            public void onPictureTaken(CameraPreviewData cameraPreviewData) {
                // Each RGB frame goes to ComplexFrameHelper, where FeedFrameThread pairs it with
                // an IR frame.
                ComplexFrameHelper.addRgbFrame(cameraPreviewData);
            }
        });
        int desired_Width = 1280;
        int desired_Height = 720;
        // The false flag is what separates this call from the IR camera's open call in
        // startCameraIR, which passes true.
        cameraManager.open(windowManager, false, desired_Width, desired_Height);
        cameraHeight = cameraManager.getCameraheight();
        cameraWidth = cameraManager.getCameraWidth();
    }

    /**
     * Opens the IR camera the same way, but its granted size is not stored because face boxes are
     * drawn only from RGB coordinates.
     */
    private void startCameraIR(CameraPreview cameraPreview, WindowManager windowManager) {
        IRcameraManager = new CameraManager();
        IRcameraManager.setPreviewDisplay(cameraPreview);
        IRcameraManager.setListener(new CameraManager.CameraListener() {
            @Override
            public void onPictureTaken(CameraPreviewData cameraPreviewData) {
                ComplexFrameHelper.addIRFrame(cameraPreviewData);
            }
        });
        int desired_Width = 1280;
        int desired_Height = 720;
        IRcameraManager.open(windowManager, true, desired_Width, desired_Height);
    }

    /**
     * The outer loop polls every 500 ms until FacePassHandler.isAvailable() is true; the inner
     * loop then retries the whole build every 500 ms for as long as a FacePassException is thrown,
     * and the thread returns after the first success.
     */
    private void initFaceHandler() {
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    Log.d(TAG, "start to build FacePassHandler -   " + FacePassHandler.isAvailable());
                    while (FacePassHandler.isAvailable()) {
                        Log.d(TAG, "start to build FacePassHandler");
                        try {
                            FacePassConfig config = new FacePassConfig();//接口设置参数时请务必与assets资源中模型型号对应
                            // Each model is loaded from assets by a file name held in a string
                            // resource, so the resource names have to match the model files
                            // shipped in assets.
                            config.rgbIrLivenessModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_liveness_A));
                            config.searchModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_feature_A));
                            config.LivenessModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_livenessrgb_A));
                            config.poseBlurModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_poseblur_A));
                            config.postFilterModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_postfilter_A));
                            config.rcAttributeModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_rc_attribute_A));
                            config.detectModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_rk3568_det_A_det));
                            config.occlusionFilterModel = FacePassModel.initModel(getAssets(), getString(R.string.mcv_occlusion_B));

                            // faceSimilar comes from the device config, so the live recognition
                            // threshold can change without touching this code.
                            config.searchThreshold = faceSimilar;//识别阈值
                            config.livenessThreshold = 70;//活体阈值
                            config.faceMinThreshold = 100;//人脸检测阈值
                            config.poseThreshold = new FacePassPose(45, 45, 45);//姿态角阈值 pitch，roll，yaw
                            config.blurThreshold = 0.8f;//人脸模糊度阈值
                            config.lowBrightnessThreshold = 30;//人脸光照图像最低阈值
                            config.highBrightnessThreshold = 210;//人脸光照图像最高阈值
                            config.brightnessSTDThreshold = 80;//光照均匀性阈值
                            config.rgbIrLivenessEnabled = true;//RGBIR双目配置
                            config.rcAttributeEnabled = true; //口罩检测，返回口罩遮挡结果
                            config.maxFaceEnabled = true;
                            config.retryCount = 20;//最大的抖动重试抓拍次数
                            config.fileRootPath = FILE_ROOT_PATH;
                            mFacePassHandler = new FacePassHandler();
                            // The return code is only logged; configuration carries on whatever
                            // its value is.
                            int code = mFacePassHandler.initHandle(config);
                            Log.d("mmm", "初始化 -> " + (code == 0 ? "成功" : "错误  code = " + code));
                            mFacePassHandler.setIRConfig(1, 0, 1, 0, 0.3);//红外双目模式配置
                            // Registration gets its own limits, separate from live recognition:
                            // pose 35 instead of 45, blur 0.7 instead of 0.8, brightness 70 to 220
                            // instead of 30 to 210, brightness deviation 60 instead of 80, and a
                            // minimum face of 40 instead of 100.
                            FacePassConfig addFaceConfig = mFacePassHandler.getAddFaceConfig();

                            addFaceConfig.poseThreshold.pitch = 35;
                            addFaceConfig.poseThreshold.roll = 35;
                            addFaceConfig.poseThreshold.yaw = 35;

                            addFaceConfig.blurThreshold = 0.7f;//人脸模糊度阈值,对注册人脸进行品质判断
                            addFaceConfig.lowBrightnessThreshold = 70;//人脸光照图像最低阈值
                            addFaceConfig.highBrightnessThreshold = 220;//人脸光照图像最高阈值
                            addFaceConfig.brightnessSTDThreshold = 60;//光照均匀性阈值
                            addFaceConfig.faceMinThreshold = 40;

                            mFacePassHandler.setAddFaceConfig(addFaceConfig);

                            // The group is checked first, then EventFaceChanged is posted so that
                            // subscribers act only once both the handler and the group are ready.
                            checkGroup();
                            EventBus.getDefault().post(new EventFaceChanged());
                            // Leaves the thread after the first successful build, so no later
                            // retries take place.
                            return;
                        } catch (FacePassException e) {
                            e.printStackTrace();
                            Log.d(TAG, "FacePassHandler is null");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Reached while the SDK reports it is not available; the loop waits and polls
                    // again.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private AssetManager getAssets() {
        return context.getAssets();
    }

    private String getString(int id) {
        return context.getString(id);
    }

    /**
     * Sets isLocalGroupExist when groupName is among the local groups, and otherwise creates the
     * group. If creation fails or anything throws, the flag stays false and recognition keeps
     * being skipped.
     */
    private void checkGroup() {
        try {
            if (mFacePassHandler == null) return;

            String[] localGroups = mFacePassHandler.getLocalGroups();
            if (null != localGroups) {
                for (String localGroup : localGroups) {
                    if (groupName.equals(localGroup)) {
                        Log.d(TAG, "checkGroup: group name exist , continue");
                        isLocalGroupExist = true;
                        return;
                    }
                }
            }
            Log.d(TAG, "checkGroup: group name not exist, create group name:" + groupName);
            boolean groupResult = mFacePassHandler.createLocalGroup(groupName);
            Log.d(TAG, " create group name result:" + groupResult);
            if (groupResult) {
                isLocalGroupExist = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "checkGroup: fail", e);
        }
    }

    /**
     * Maps each camera-space rect onto the preview view: mirror horizontally, shift by cameraWidth
     * back into positive x, then scale to the view size. Example with a 1280x720 camera and a
     * 640x360 view: left 100 and right 300 become -100 and -300, then 1180 and 980, then 590 and
     * 490, and top 50 becomes 25.
     */
    private void showFacePassFace(FacePassTrackedFace[] detectResult) {
        // Cleared first so that only the current frame's boxes are drawn.
        faceView.clear();
        for (int i = 0; i < detectResult.length; i++) {
            Matrix matrix = new Matrix();
            int w = cameraPreview.getWidth();
            int h = cameraPreview.getHeight();
            float left = detectResult[i].rect.left;
            float top = detectResult[i].rect.top;
            float right = detectResult[i].rect.right;
            float bottom = detectResult[i].rect.bottom;

            matrix.setScale(-1, 1); //水平镜像
            matrix.postTranslate(cameraWidth, 0);
            matrix.postScale(w / (float) cameraWidth, h / (float) cameraHeight);
            RectF adjustedRect = new RectF();
            matrix.mapRect(adjustedRect, new RectF(left, top, right, bottom));
            faceView.addRect(adjustedRect);
        }
        faceView.invalidate();
    }

    /**
     * Consumer side of mDetectResultQueue: runs one recognition per queued item and reports the
     * outcome through facePreviewCallback.
     */
    private class RecognizeThread extends Thread {
        boolean isInterrupt;

        @Override
        public void run() {
            while (!isInterrupt) {
                RecognizeData recognizeData;
                try {
                    // Waits up to one minute; a null result means nothing arrived and ends the
                    // thread below.
                    recognizeData = mDetectResultQueue.poll(1, TimeUnit.MINUTES);
                    if (recognizeData != null) {
                        Log.d(TAG, "拿到人");
                        // Queued data is discarded while the group is missing.
                        if (isLocalGroupExist) {
                            long ms = System.currentTimeMillis();
                            // Asks for a single result in groupName using the tracker message and
                            // only the first track option's trackId. trackOpt[0] always exists
                            // because FeedFrameThread only queues data when images is non-empty.
                            FacePassRecognitionResult[] recognize = mFacePassHandler.recognize(groupName, recognizeData.message, 1, recognizeData.trackOpt[0].trackId, FacePassRecogMode.FP_REG_MODE_DEFAULT, 85.0f, 85.0f);

                            if (recognize != null && recognize.length > 0) {
                                for (FacePassRecognitionResult result : recognize) {
                                    if (null == result.faceToken) {
                                        Log.d(TAG, "result.faceToken is null.");
                                        continue;
                                    }
                                    Log.d(TAG, "识别结果:" + "facetoken:" + new String(result.faceToken));
                                    Log.d(TAG, "识别相似度:" + result.detail.searchScore);
                                    // State 0 takes the match path, state 2 is reported as an
                                    // unknown face, and any other non-zero state is only logged.
                                    if (result.recognitionState != 0) {
                                        Log.d(TAG, "识别不通过:" + result.recognitionState);
                                        if (result.recognitionState == 2) {
                                            Log.d(TAG, "识别失败:" + result.recognitionState);
                                            // Recording the track id makes FeedFrameThread skip
                                            // further frames of this face.
                                            lastFaceId = result.trackId;
                                            facePreviewCallback.onUnknownFaceDetect((int) lastFaceId);
                                        }
                                    } else {
                                        // Maps the token to a user through the cache; 0 means it
                                        // is not cached, and then nothing is reported.
                                        long userId = getUserByFaceToken(result.faceToken);
                                        if (userId > 0) {
                                            lastFaceId = result.trackId;
                                            faceView.clear();
                                            faceView.invalidate();
                                            UserInfoCache userInfo = LocalCacheWorker.get().getUserInfo(userId);
                                            SimpleFaceInfo simpleFaceInfo = new SimpleFaceInfo();
                                            simpleFaceInfo.setUserId(userId);
                                            simpleFaceInfo.setName(userInfo.getName());
                                            // The score is truncated to an int for the callback
                                            // and the record.
                                            simpleFaceInfo.setSimilarValue((int) result.detail.searchScore);
                                            Log.d(TAG, "识别完成: " + userInfo.getName() + ",相似度:" + result.detail.searchScore);
                                            Log.d(TAG, "recognize use time:" + (System.currentTimeMillis() - ms));
                                            // Copied into a local so the lambda uses this frame's
                                            // pixels.
                                            RecognizeData.nv21 nv21Data = recognizeData.nv21Data;
                                            // 异步保存图片并上传刷脸记录
                                            handler.post(() -> {
                                                Bitmap bitmap = FacePassPicUtil.NV21ByteToBitmap(nv21Data.nv21Data, nv21Data.width, nv21Data.height);
                                                // 360 - cameraRotation reverses the preview
                                                // rotation, so a rotation of 90 saves the image
                                                // turned by 270. saveImage runs before
                                                // uploadFaceRecord on the same looper, so the file
                                                // is written before it is uploaded.
                                                saveImage(bitmap, 360 - cameraRotation);
                                                uploadFaceRecord(simpleFaceInfo);
                                            });
                                            // Called on RecognizeThread right away, without
                                            // waiting for the posted save and upload.
                                            facePreviewCallback.onRecognizeUser(simpleFaceInfo);
                                        }
                                    }
                                }
                            } else
                                Log.d(TAG, "not search a face");
                        }
                    } else {
                        // One minute without data ends this thread; only another startPreview call
                        // starts a new one.
                        Log.d(TAG, "线程超时结束");
                        break;
                    }
                } catch (Exception e) {
                    // Any exception is printed and the loop goes on to the next item.
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "run: 执行结束" + isInterrupt);
        }

        @Override
        public void interrupt() {
            isInterrupt = true;
            super.interrupt();
        }
    }

    /**
     * Producer side: pairs RGB and IR frames, feeds them to the handler and queues faces whose
     * track id is new.
     */
    private class FeedFrameThread extends Thread {
        private String TAG = this.getClass().getSimpleName();
        boolean isInterrupt;

        @Override
        public void run() {
            while (!isInterrupt) {
                Pair<CameraPreviewData, CameraPreviewData> pair;
                try {
                    // Blocks until ComplexFrameHelper returns an RGB and IR pair; a null pair
                    // means the wait timed out.
                    pair = ComplexFrameHelper.takeComplexFrame();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After an interrupt, continue goes back to the loop condition, which checks
                    // isInterrupt.
                    continue;
                }
                // 无数据时结束线程
                if (pair == null) {
                    Log.d(TAG, "线程超时结束");
                    break;
                }
                // The handler is built asynchronously, so frames are dropped until it exists.
                if (mFacePassHandler == null) {
                    Log.d(TAG, " mFacePassHandler == null !");
                    continue;
                }
                // The throttle created in init drops frames beyond its allowed rate before any
                // image work is done.
                if (!detectFllowController.checkAllowPass())
                    continue;
                FacePassImage rgbImage;
                FacePassImage irImage;
                FacePassTrackResult result = null;
                try {
                    // Both images use the RGB cameraRotation; the IR frame is given the same
                    // rotation.
                    rgbImage = new FacePassImage(pair.first.nv21Data, pair.first.width, pair.first.height, cameraRotation, 0);
                    irImage = new FacePassImage(pair.second.nv21Data, pair.second.width, pair.second.height, cameraRotation, 0);
                } catch (FacePassException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    // 喂图像
                    result = mFacePassHandler.feedFrameRGBIR(rgbImage, irImage);
                } catch (FacePassException e) {
                    // A failed feed leaves result null, which the check below treats as no face.
                    e.printStackTrace();
                }

                // Clearing the boxes whenever nothing is tracked stops stale rectangles from
                // staying on screen.
                if (result == null || result.trackedFaces.length == 0) {
                    Log.d(TAG, "识别不到人");
                    faceView.clear();
                    faceView.invalidate();
                    continue;
                }
                // The largest track id in the frame decides whether it holds a new face. With
                // lastFaceId 9, tracked ids 7 and 9 are skipped, while a frame containing id 10
                // passes.
                long maxTrackId = 0;
                for (FacePassTrackedFace trackFace : result.trackedFaces) {
                    maxTrackId = Math.max(maxTrackId, trackFace.trackId);
                }
                if (maxTrackId <= lastFaceId) {
                    Log.d(TAG, "人脸识别已经完成");
                    faceView.clear();
                    faceView.invalidate();
                    continue;
                }
                FacePassTrackOptions[] trackOpt;
                trackOpt = new FacePassTrackOptions[result.images.length];
                for (int j = 0; j < result.images.length; j++) {
                    // Faces with a respirator get faceSimilar and 70 as their track options; faces
                    // without one pass -1 for both values.
                    if (result.images[j].rcAttr.respiratorType != FacePassRCAttribute.FacePassRespiratorType.NO_RESPIRATOR) {
                        trackOpt[j] = new FacePassTrackOptions(result.images[j].trackId, faceSimilar, 70);
                    } else {//未戴口罩
                        trackOpt[j] = new FacePassTrackOptions(result.images[j].trackId, -1, -1);
                    }
                }

                // Queuing only when images is non-empty guarantees the trackOpt[0] that
                // RecognizeThread reads.
                if (result.images.length > 0) {
                    // Each frame that is queued is also written under /sdcard by the FacePass
                    // image helper.
                    FacePassPicUtil.saveImage(pair.first.nv21Data, pair.first.width, pair.first.height, 0, "/sdcard", "bitmap", 0);
                    RecognizeData recognizeData = new RecognizeData(result.message, trackOpt, new RecognizeData.nv21(pair.first.nv21Data, pair.first.width, pair.first.height));
                    // Non-blocking: when the queue is full, offer returns false and this frame's
                    // data is dropped.
                    mDetectResultQueue.offer(recognizeData);
                }
            }

        }

        @Override
        public void interrupt() {
            isInterrupt = true;
            super.interrupt();
        }
    }

    /**
     * Uploads the fixed file written by saveImage and deletes it after either outcome. On success
     * it posts a face record built from the upload response, the device MAC, the package name, the
     * user and the school info.
     */
    private void uploadFaceRecord(SimpleFaceInfo simpleFaceInfo) {
        Log.d(TAG, "上传刷脸记录");
        HttpWorker.getInstance().uploadImageTmp("/sdcard/img/face.jpg", new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                Log.d(TAG, "上传刷脸记录fail:" + error);
                delImg();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.d(TAG, "上传刷脸记录成功:" + response);
                delImg();
                String mac = DeviceInfoUtil.getMac();
                SchoolInfo schoolInfo = DeviceConfigV2.get().getSchoolInfo();
                // 上传刷脸记录到服务器
                long userId = simpleFaceInfo.getUserId();
                String userName = simpleFaceInfo.getName();
                DeviceFaceRecordDO faceRecordParam = new DeviceFaceRecordDO();
                faceRecordParam.setCreateTime(new Date());
                // The body returned by the image upload is stored as the record's face URL.
                faceRecordParam.setFaceUrl(response);
                faceRecordParam.setPackageName(context.getPackageName());
                faceRecordParam.setMac(mac);
                faceRecordParam.setUserId(userId);
                faceRecordParam.setUserName(userName);
                faceRecordParam.setSchoolId(schoolInfo.getId());
                faceRecordParam.setSchoolName(schoolInfo.getDeptName());
                HttpWorker.getInstance().addFaceRecord(faceRecordParam, new HttpWorker.HttpCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println(response);
                    }
                });
            }
        });
    }

    /**
     * Linear search of the cached "face" list by token String; returns 0 when no entry matches,
     * which RecognizeThread treats as no user.
     */
    private long getUserByFaceToken(byte[] faceTokenByte) throws FacePassException {
        String faceToken = new String(faceTokenByte);
        List<FaceFeatureCache> list = (List<FaceFeatureCache>) CacheManager.get().getCache("face");
        for (FaceFeatureCache cache : list) {
            if (faceToken.equals(cache.getFaceToken()))
                return cache.getUserId();
        }
        return 0;
    }

    /**
     * Writes the rotated bitmap as a quality-100 JPEG to one fixed path, overwriting the previous
     * image. mkdir creates only the last directory level, and write errors are printed and
     * swallowed.
     */
    private void saveImage(Bitmap bitmap, int rotation) {
        if (bitmap == null)
            return;
        Log.d(TAG, "saveImage: 保存到本地");
        String path = "/sdcard/img";
        String fileName = "face.jpg";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path + "/" + fileName))) {
            // 调用方法旋转位图
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Applies the rotation matrix while copying; the true flag enables filtering during
            // the transform.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the shared image file; both upload callbacks call this, so the file is removed
     * whether the upload succeeds or fails.
     */
    private void delImg() {
        File file = new File("/sdcard/img/face.jpg");
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Releases both cameras, then resets the face handler when there is one.
     */
    public void closeCamera() {
        Log.d(TAG, "close camera:");
        // The null checks let this run before startPreview has opened either camera.
        if (cameraManager != null) {
            cameraManager.release();
        }
        if (IRcameraManager != null) {
            IRcameraManager.release();
        }
        if (mFacePassHandler != null) {
            mFacePassHandler.reset();
        }
    }

}
