/*
 * Detects faces in NV21 frames or bitmaps with face engines borrowed from an ObjectPool. Each face
 * comes back as a FaceImageWrap holding a cropped face image, the detection info and, optionally,
 * liveness and 3D angle. init must run first, because it builds the pool around FaceEngineFactory
 * and creates the NV21 converter. Each detect call clears the caller's list, acquires an engine,
 * runs detection, fills the list and hands the engine back in finally; detect code 5 also
 * uninitialises that engine. The factory configures every new engine from DeviceConfigV2 and
 * writes the outer detectMode field, which the bitmap path reads when numbering faces.
 */
package com.evvavo.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.arcsoft.face.Face3DAngle;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.LivenessInfo;
import com.arcsoft.face.LivenessParam;
import com.evvavo.detector.FaceImageWrap;
import com.evvavo.util.ErrorInfoHelper;
import com.evvavo.util.TrackUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import link.qingzhou.arclib.FaceEngineUtil;
import link.qingzhou.common.Constant;
import link.qingzhou.common.ContextWraper;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.QLog;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.ImageUtil;
import link.qingzhou.common.utils.NV21ToBitmapUtil;
import link.qingzhou.common.utils.ObjectPool;

public class FaceEngineServiceImpl {
    private final static String TAG = "FaceEngineServiceImpl";

    /**
     * <pre>
     * ASF_DETECT_MODE_VIDEO: 视频模式<br>
     * ASF_DETECT_MODE_IMAGE: 图片模式（配置 faceDetectMode 为 1 时）<br>
     * </pre>
     */
    long detectMode = FaceFeatureBuilder.ASF_DETECT_MODE_VIDEO;

    /**
     * Stays null until init runs, so both detect methods need init to have been called first.
     */
    private ObjectPool detectFaceObjectPool;
    /**
     * faceScale and maxFaceNum are read once, when this service object is constructed, and reused
     * for every engine the factory creates afterwards.
     */
    private ObjectPool.Factory mDetectFactory = new FaceEngineFactory(DeviceConfigV2.get().getInt("faceScale"), DeviceConfigV2.get().getInt("maxFaceNum"));

    NV21ToBitmapUtil nv21ToBitmapUtil;

    FaceEngine acquire(ObjectPool objectPool) {
        return objectPool.acquire(FaceEngine.class);
    }

    /**
     * Always releases the engine to the pool; with clear set, it also calls unInit and the pool's
     * clear for that engine.
     */
    void returnObject(ObjectPool objectPool, FaceEngine faceEngine, boolean clear) {
        objectPool.release(faceEngine);
        if (clear) {
            Log.d(TAG, "face engine  clear engine: " + clear);
            faceEngine.unInit();
            objectPool.clear(faceEngine);
        }
    }

    void returnObject(ObjectPool objectPool, FaceEngine faceEngine) {
        returnObject(objectPool, faceEngine, false);
    }

    public void init(Context context) {
        detectFaceObjectPool = new ObjectPool(mDetectFactory);
        nv21ToBitmapUtil = new NV21ToBitmapUtil(context);
    }

    /**
     * Running face number, assigned only by the bitmap path and only in image detect mode; nothing
     * shown resets it.
     */
    int faceId = 0;


    /**
     * reused between calls
     */
    List<Face3DAngle> face3DAngleList = new ArrayList<>();


    /**
     * reused between calls
     */
    List<LivenessInfo> livenessInfos = new ArrayList<>();

    /**
     * Fills and returns the caller's list, which is cleared first. Failures yield an empty list,
     * or a partial one if an exception stops the loop, never null.
     */
    public List<FaceImageWrap> detectFacesImage(byte[] data, int width, int height, List<FaceImageWrap> faceImageWraps, boolean justMax, boolean checkLiveness) {
        faceImageWraps.clear();

        FaceEngine faceEngine = null;
        try {
            faceEngine = acquire(detectFaceObjectPool);

            List<FaceInfo> detectFaceList = new ArrayList<>();

            long startTime = System.currentTimeMillis();
            int code = faceEngine.detectFaces(data, width, height, FaceEngine.CP_PAF_NV21, detectFaceList);
            // Code 5 is the one result that discards the engine through returnObject with clear
            // set instead of just logging.
            if (code == 5) {
                logEngineError("detectFaces", code);
                returnObject(detectFaceObjectPool, faceEngine, true);
                return faceImageWraps;
            }

            // Any other nonzero code logs the message and returns the empty list; the finally
            // block still returns the engine.
            if (code != 0) {
                logEngineError("detectFaces", code);
                return faceImageWraps;
            }


            Log.d(TAG, "detectFaces: " + detectFaceList.size() + ", use time: " + (System.currentTimeMillis() - startTime) + ", code: " + code);
            if (detectFaceList.size() == 0) {
                return faceImageWraps;
            }

            int faceIndex = 0;
            // With justMax only the largest face is wrapped; otherwise every detected face is
            // wrapped in detection order.
            if (justMax) {
                // find the max face
                faceIndex = TrackUtil.findMaxFace(detectFaceList);
            }

            // One bitmap is converted per call and shared by all crops, then recycled after the
            // loop.
            Bitmap bitmap = nv21ToBitmapUtil.nv21ToBitmap(data, width, height);

            // When justMax is set the condition i == faceIndex runs the body exactly once; for
            // faceIndex 2, i starts at 2, passes, becomes 3 and stops.
            for (int i = justMax ? faceIndex : 0; justMax ? i == faceIndex : i < detectFaceList.size(); i++) {

                FaceInfo faceInfo = detectFaceList.get(i);

                FaceImageWrap wrap = new FaceImageWrap();
                if (checkLiveness) {
                    // 活体检测
                    code = faceEngine.process(data, width, height, FaceEngine.CP_PAF_NV21, Arrays.asList(faceInfo), 160);
                    if (code != 0) {
                        logEngineError("process", code);
                        continue;
                    }

                    // 人脸角度
                    face3DAngleList.clear();
                    code = faceEngine.getFace3DAngle(face3DAngleList);
                    if (code != 0) {
                        logEngineError("getFace3DAngle", code);
                        continue;
                    }

                    // 活体值
                    livenessInfos.clear();
                    code = faceEngine.getLiveness(livenessInfos);

                    if (code != 0) {
                        logEngineError("getLiveness", code);
                        continue;
                    }

                    // Index 0 is used because process received a one-element face list; empty
                    // results leave the wrapper's defaults.
                    if (livenessInfos.size() > 0) {
                        wrap.liveness = livenessInfos.get(0).getLiveness();
                    }

                    if (face3DAngleList.size() > 0) {
                        wrap.face3DAngle = face3DAngleList.get(0);
                    }
                }

                // Crops from the converted bitmap using a copy of the face rectangle and a 0.2
                // factor.
                wrap.faceImage = ImageUtil.imageCropBigger(bitmap, new Rect(faceInfo.getRect()), 0.2f);
                wrap.face = faceInfo;
                faceImageWraps.add(wrap);
            }
            bitmap.recycle();
        } catch (Exception e) {
            // Exceptions are swallowed, so the list keeps any wrappers added before the failure.
            e.printStackTrace();
        } finally {
            if (faceEngine != null) {
                returnObject(detectFaceObjectPool, faceEngine);
            }
        }

        return faceImageWraps;
    }


    /**
     * 检测图片中的人脸并裁剪出人脸图片
     */
    public List<FaceImageWrap> detectFacesImage(Bitmap bitmap, List<FaceImageWrap>
            faceImageWraps, boolean justMax, boolean checkLiveness) {
        // Converts the bitmap to BGR24 for detection and crops from the original bitmap. It keeps
        // only faces whose box passes checkBoxValid. It returns a new empty list when no engine is
        // acquired, null on detect code 5, and otherwise the caller's list.
        QLog.d("face-detect-fail", "detectFacesAll start");
        faceImageWraps.clear();
        FaceEngine faceEngine = null;
        try {
            faceEngine = acquire(detectFaceObjectPool);
            if (faceEngine == null) {
                return new ArrayList<>();
            }

            List<FaceInfo> detectFaceList = new ArrayList<>();

            QLog.i("engine-main", "use engine: " + faceEngine.hashCode() + ", thread: " + Thread.currentThread().getId());

            long startTime = System.currentTimeMillis();
            int code = faceEngine.detectFaces(ImageUtil.bitmapToBgr(bitmap), bitmap.getWidth(), bitmap.getHeight(), FaceEngine.CP_PAF_BGR24, detectFaceList);
            if (code == 5) {
                QLog.e("face-detect-fail", "engine error");
                returnObject(detectFaceObjectPool, faceEngine, true);
                return null;
            }

            if (code != 0) {
                QLog.e("face-detect-fail", "engine error, code: " + code);
                return faceImageWraps;
            }

            QLog.d("face-detect", "detectFaces: use-time-detectQ: " + detectFaceList.size() + ", use time: " + (System.currentTimeMillis() - startTime) + ", code: " + code);

            if (detectFaceList.size() == 0) {
                QLog.e("face-detect-fail", "detect no face");
                return faceImageWraps;
            }

            int faceIndex = 0;
            if (justMax) {
                faceIndex = TrackUtil.findMaxFace(detectFaceList);
            }
            for (int i = justMax ? faceIndex : 0; justMax ? i == faceIndex : i < detectFaceList.size(); i++) {

                FaceImageWrap wrap = new FaceImageWrap();
                FaceInfo faceInfo = detectFaceList.get(i);

                // Faces whose box spills too far past the image edges are dropped before cropping.
                if (!checkBoxValid(faceInfo.getRect(), bitmap.getWidth(), bitmap.getHeight(), 0.2f)) {
                    QLog.e("face-detect-fail", "detect-face, 人脸框不完整 ");
                    continue;
                }
                wrap.faceImage = ImageUtil.imageCropBigger(bitmap, faceInfo.getRect(), 0.2f);
                wrap.face = faceInfo;
                faceImageWraps.add(wrap);
                // detectMode is image mode only after the factory has seen faceDetectMode 1; then
                // each kept face gets the next counter value.
                if (detectMode == FaceFeatureBuilder.ASF_DETECT_MODE_IMAGE) {
                    faceInfo.setFaceId(faceId++);
                }
                QLog.i("face-detect", startTime + ", found faceId: " + faceInfo.getFaceId());
            }
        } catch (Exception e) {
            QLog.e("face-detect-fail", "exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (faceEngine != null) {
                returnObject(detectFaceObjectPool, faceEngine);
            }
        }

        if (faceImageWraps.size() > 0) {
            return faceImageWraps;
        }

        return faceImageWraps;
    }

    /**
     * 判断人脸框是否完整
     *
     * @param validPxl 人脸框允许超出图片边界的比例（相对人脸框宽高）
     */
    private boolean checkBoxValid(Rect rect, int pW, int pH, float validPxl) {
        int w = rect.width();
        int h = rect.height();
        // Each edge may lie outside the image by at most validPxl times the box height for top and
        // bottom, or the box width for left and right. Example with width 100 and validPxl 0.2:
        // left −10 passes (10 ≤ 20), but left −30 fails (30 > 20).
        return (!(rect.top < 0 && Math.abs(rect.top) > h * validPxl)) &&
                (!(rect.left < 0 && Math.abs(rect.left) > w * validPxl)) &&
                (!(rect.right > pW && (Math.abs(pW - rect.right) > w * validPxl))) &&
                (!(rect.bottom > pH && (Math.abs(pH - rect.bottom) > h * validPxl)));
    }


    /**
     * Logs the method name with the readable message ErrorInfoHelper gives for the code.
     */
    private void logEngineError(String method, int code) {
        QLog.e("engine-error", method + " fail: " + ErrorInfoHelper.message(code));
    }


    /**
     * Pool factory that reads device config on each create call and can return null. As an inner
     * class it writes the outer detectMode.
     */
    class FaceEngineFactory implements ObjectPool.Factory {

        // 人脸检测尺度
        int detectFaceScaleVal;

        // 最大检测人脸数
        int detectFaceMaxNum;

        FaceEngineFactory(int detectFaceScaleVal, int detectFaceMaxNum) {
            this.detectFaceScaleVal = detectFaceScaleVal;
            this.detectFaceMaxNum = detectFaceMaxNum;
        }

        @Override
        public Object create(Class<?> type) {
            Log.d(TAG, "FaceEngineFactory create Object");
            // When isPro holds and Constant.ACTIVE_CODE is null or empty, no engine is created and
            // error 3 is reported.
            if (FaceEngineUtil.isPro() && (Constant.ACTIVE_CODE == null || Constant.ACTIVE_CODE.length() == 0)) {
                GlobalInfo.getInstance().reportErr(3);
                return null;
            }

            // The checkLive flag selects mask 161 instead of plain face detection; with detection
            // alone, the liveness calls in the NV21 path have no engine features to use.
            int combinedMask = DeviceConfigV2.get().getBoolean("checkLive") ? 161 : FaceEngine.ASF_FACE_DETECT;

            // This assignment sets the shared detectMode, so it affects both this engine and the
            // face numbering in the bitmap path.
            if (DeviceConfigV2.get().getInt("faceDetectMode") == 1) {
                detectMode = FaceFeatureBuilder.ASF_DETECT_MODE_IMAGE;
            }
            FaceEngine faceEngine = FaceEngineUtil.createFaceEngine(ContextWraper.getInstance().getAppContext(), detectMode,
                    FaceEngineConfig.detectFaceOrientPriority, detectFaceScaleVal,
                    detectFaceMaxNum, combinedMask);

            if (faceEngine == null) {
                GlobalInfo.getInstance().reportErr(4);
            }

            // 传入活体阈值
            if (faceEngine != null) {
                // Applies the config value "liveness" and 0.7f as the engine's liveness thresholds
                // before the engine enters the pool.
                faceEngine.setLivenessParam(new LivenessParam(DeviceConfigV2.get().getFloat("liveness"), 0.7f));
            }
            return faceEngine;
        }
    }
}
