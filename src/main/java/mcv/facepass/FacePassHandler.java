/*
 * Wraps a native face engine behind a Java facade with two levels of state: a process-wide SDK
 * flag that initSDK sets and the static authorization methods check, and a per-instance native
 * handle that initHandle obtains. Each instance method other than initHandle checks that handle
 * before forwarding to FacePassNative or FacePassGroupManageNative. The required order is initSDK,
 * an authorization step that makes isAvailable true, then initHandle, then tracking, detection,
 * recognition, liveness, feature and local group calls, and finally release. Bitmap overloads copy
 * pixels into an int array and pass width, height and rotation, while FacePassImage overloads pass
 * the object unchanged. Most methods reject null input, images under 50 pixels on a side and
 * rotations other than 0, 90, 180 or 270 before reaching native code.
 */
package mcv.facepass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mcv.facepass.auth.FacePassAuth;
import mcv.facepass.types.FacePassAddFaceDetectionResult;
import mcv.facepass.types.FacePassAddFaceResult;
import mcv.facepass.types.FacePassCompare1vNResult;
import mcv.facepass.types.FacePassCompareResult;
import mcv.facepass.types.FacePassConfig;
import mcv.facepass.types.FacePassDetectFacesOpt;
import mcv.facepass.types.FacePassDetectFacesResult;
import mcv.facepass.types.FacePassDynamicLocalGroupUpdateInfo;
import mcv.facepass.types.FacePassExtractFeatureResult;
import mcv.facepass.types.FacePassFeature;
import mcv.facepass.types.FacePassFeatureAppendInfo;
import mcv.facepass.types.FacePassGetDynamicGroupImageResult;
import mcv.facepass.types.FacePassImage;
import mcv.facepass.types.FacePassInitHandlerResult;
import mcv.facepass.types.FacePassLandmark;
import mcv.facepass.types.FacePassLivenessMode;
import mcv.facepass.types.FacePassLivenessResult;
import mcv.facepass.types.FacePassModel;
import mcv.facepass.types.FacePassRecogMode;
import mcv.facepass.types.FacePassRecognitionResult;
import mcv.facepass.types.FacePassSearchResult;
import mcv.facepass.types.FacePassTrackResult;

/**
 * Each instance owns at most one native handle at a time, but all instances share the static SDK
 * flag, so releasing any instance affects the others' static checks.
 */
public class FacePassHandler {
    private static final String DEBUG_TAG = "FacePassHandler";

    /**
     * Shared by every instance. It becomes true only when FacePassNative.initSDK reports success,
     * and release on any instance sets it back to false.
     */
    private static boolean isInitialized = false;

    /**
     * Zero means there is no live native engine. Only a successful initHandle sets it, and release
     * sets it back to zero. Every instance method checks it before making a native call.
     */
    private long nativeHandle;

    private long intervalMSec;

    /**
     * Makes a second initHandle on a live instance throw instead of replacing the stored handle.
     * release clears it so that the same object can be initialized again.
     */
    private boolean isHandleInitialized = false;

    /**
     * 初始化SDK,请优先调用该函数.
     */
    public static void initSDK(final Context context, final String path) {
        // The native initSDK runs only while the flag is false. After a success, repeated calls do
        // nothing; after a failure, the next call tries again with the given context and path.
        if (!isInitialized) {
            // The flag takes the native return value directly, so a failed attempt leaves it false
            // and every static auth method keeps returning its not-started value.
            isInitialized = FacePassNative.initSDK(context, path);
            if (isInitialized) {
                Log.d(DEBUG_TAG, "initSDK success.");
            } else {
                Log.e(DEBUG_TAG, "initSDK failed.");
            }
        }
    }

    public static boolean isAuthorized() {
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");
            return false;
        } else {
          // Any checkAuth result other than 1 counts as authorized; only the value 1 is treated as
          // unauthorized.
          return (FacePassAuth.checkAuth() != 1);
        }
    }

    public static boolean isAvailable() {
        // Alias of isAuthorized. initHandle uses it as its gate, so the handle cannot be created
        // until some authorization path reports success.
        return isAuthorized();
    }

    public static String getVersion() {
        // Unlike the other static methods, this one does not check the SDK flag before calling
        // native code.
        return FacePassNative.getVersion();
    }

    /**
     * mcvsafe 认证.
     *
     * @return 1 未启动认证, 否则为认证结果
     */
    public static int auth_mcvsafe(final String licence, final String key) {
        // Before initSDK this returns 1, the same value the doc comment gives for authorization
        // not started, without calling FacePassAuth.
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "mcvsafe call initSDK first.");
            return 1;
        }
        return FacePassAuth.auth_mcvsafe(licence, key);
    }

    public static boolean checkAuth_mcvsafe() {
        // Returns false before initSDK instead of asking FacePassAuth.
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");
            return false;
        }
        return FacePassAuth.checkAuth_mcvsafe();
    }

    /**
     * The context is used only for its asset manager, to load the model that is handed to
     * FacePassAuth.
     */
    public static int prepare_facepplus(final Context context, final String modelPath) {
        //check init
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");

            // Returns 1 before initSDK, the same convention the other auth entry points use.
            return 1;
        }
        FacePassModel model = null;
        // Comparing from the constant side means a null modelPath does not throw here and still
        // goes to initModel. An empty path skips loading, so prepare_facepplus receives a null
        // model.
        if (!"".equals(modelPath)) {
            model = FacePassModel.initModel(context.getAssets(), modelPath);
        }

        return FacePassAuth.prepare_facepplus(model);
    }

    /**
     * facepplus 认证.
     *
     * @return 1 未启动认证, 否则为认证结果
     */
    public static int auth_facepplus(final String authKey, final String authSecret,
            final String apiServer, final boolean isForceVerify) {
        // Before initSDK, returns 1 without forwarding the key, secret, server or force flag.
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "facepplus call initSDK first.");
            return 1;
        }
        return FacePassAuth.auth_facepplus(authKey, authSecret, apiServer, isForceVerify);
    }

    public static boolean checkAuth_facepplus() {
        // Returns false before initSDK.
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");
            return false;
        }
        return FacePassAuth.checkAuth_facepplus();
    }

    public static int auth_algomall( final String algomallLicense) {
        // Returns 1 before initSDK, like the other auth calls.
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");
            return 1;
        }
        return FacePassAuth.auth_algomall(algomallLicense);
    }

    /**
     * mcvsafe 到 algomall 认证.
     *
     * @return 1 未启动认证, 否则为认证结果
     */
    public static int auth_mcvsafe2algomall(final String algomallLicense, final String offlineLicense) {
        // Returns 1 before initSDK. Otherwise both licence strings are forwarded unchanged.
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");
            return 1;
        }
        return FacePassAuth.auth_mcvsafe2algomall(algomallLicense, offlineLicense);
    }

    public static boolean authCheck_algomall() {
        // Returns false before initSDK. Note the name order differs from the other check methods
        // (authCheck_ rather than checkAuth_).
        if (!isInitialized) {
            Log.e(DEBUG_TAG, "call initSDK first.");
            return false;
        }
        return FacePassAuth.checkAuth_algomall();
    }

    /**
     * 1、判断输入参数是否合理 2、如果未初始化或auth不成功则抛出异常 3、初始化native handle
     */
    public int initHandle(final FacePassConfig config) throws FacePassException {

        // Checks run in this order: duplicate init, null config, config parameters, then
        // authorization. A bad config is therefore reported before missing authorization.
        if (isHandleInitialized) {
            throw new FacePassException(
                    "FacePassHandler dulplicated initialization.");
        }
        if (config == null) {
            throw new FacePassException("config is null.");
        }

        // The result of isInvalidParams is not read, so only an exception thrown from it can stop
        // initialization at this step.
        config.isInvalidParams();

        if (!isAvailable()) {
            throw new FacePassException("need initSDK first or auth.");
        }
        // Native initialization returns both a status code and a handle in one result object.
        FacePassInitHandlerResult result = FacePassNative.initHandle(config);
        int ret = result.ret;
        // Only status 0 stores the handle and marks the instance initialized. Any other code is
        // returned to the caller, and the instance stays uninitialized so initHandle can be called
        // again.
        if (ret == 0) {
            nativeHandle = result.nativeHandle;
            Log.i("FacePass", "init handler ::::::::::::::::::::::" + nativeHandle);
            isHandleInitialized = true;
        }
        return ret;
    }

    public FacePassTrackResult feedFrame(final FacePassImage image)
            throws FacePassException {
        // The handle check comes before input checks, so an uninitialized instance always reports
        // the handle error first.
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (image == null) {
            throw new FacePassException("input image is null!");
        } else if (image.width < 50 || image.height < 50) {
            throw new FacePassException("input image is small!");
        }

        return FacePassNative.feedFrame(nativeHandle, image);
    }

    /**
     * Bitmap variant: pixels are read in Java and handed over with an explicit rotation, unlike
     * the FacePassImage overload, which carries no rotation parameter here.
     */
    public FacePassTrackResult feedFrame(final Bitmap image,
            final int rotation) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Rotation is validated before the bitmap null check, so a null bitmap with rotation 45
        // reports the rotation error.
        if (rotation != 0 && rotation != 90 && rotation != 180
                && rotation != 270) {
            Log.e(DEBUG_TAG, "unsupported rotation = " + rotation);
            throw new FacePassException("unsupported rotation!");
        }

        if (image == null) {
            throw new FacePassException("input BMPImage is null!");
        } else {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            if (imageWidth < 50 || imageHeight < 50) {
                throw new FacePassException("input BMPImage is small!");
            }
            // getPixels with stride equal to width packs rows back to back. For a 640x480 bitmap
            // this gives 307200 ints, with pixel (x, y) at index y*640+x.
            int[] imgData = new int[imageWidth * imageHeight];
            image.getPixels(imgData, 0, imageWidth, 0, 0, imageWidth,
                    imageHeight);
            return FacePassNative.feedFrame(nativeHandle, imgData, imageWidth,
                    imageHeight, rotation);
        }
    }

    /**
     * Paired colour and infrared frames. Both must be present and each side of each image must be
     * at least 50 pixels, but the two images are not required to share a size.
     */
    public FacePassTrackResult feedFrameRGBIR(final FacePassImage imageRGB, final FacePassImage imageIR)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (imageRGB == null || imageIR == null) {
            throw new FacePassException("input image is null!");
        } else if (imageRGB.width < 50 || imageRGB.height < 50 || imageIR.width < 50 || imageIR.height < 50) {
            throw new FacePassException("input image is small!");
        }

        return FacePassNative.feedFrameRGBIR(nativeHandle, imageRGB, imageIR);
    }

    public FacePassTrackResult feedFrameRGBIR(
            final Bitmap imageRGB, final int rotationRGB,
            final Bitmap imageIR, final int rotationIR) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Both rotations are checked in one condition and logged together, so the message does not
        // say which of the two was rejected.
        if ((rotationRGB != 0 && rotationRGB != 90 && rotationRGB != 180
                && rotationRGB != 270) ||
                (rotationIR != 0 && rotationIR != 90 && rotationIR != 180
                        && rotationIR != 270)) {
            Log.e(DEBUG_TAG, "unsupported rotationRGB = " + rotationRGB
                    + " rotationIR = " + rotationIR);
            throw new FacePassException("unsupported rotation!");
        }

        if (imageRGB == null || imageIR == null) {
            throw new FacePassException("input BMPImage is null!");
        } else {
            int imageWidthRGB = imageRGB.getWidth();
            int imageHeightRGB = imageRGB.getHeight();

            int imageWidthIR = imageIR.getWidth();
            int imageHeightIR = imageIR.getHeight();

            if (imageWidthRGB < 50 || imageHeightRGB < 50 || imageWidthIR < 50 || imageHeightIR < 50) {
                throw new FacePassException("input BMPImage is small!");
            }

            // Each buffer is sized from its own bitmap. For example, RGB 640x480 gives 307200 ints
            // and IR 320x240 gives 76800 ints, and each width and height is passed alongside its
            // buffer.
            int[] imgDataRGB =
                    new int[imageWidthRGB * imageHeightRGB];
            int[] imgDataIR =
                    new int[imageWidthIR * imageHeightIR];

            imageRGB.getPixels(imgDataRGB, 0, imageWidthRGB, 0, 0, imageWidthRGB,
                    imageHeightRGB);
            imageIR.getPixels(imgDataIR, 0, imageWidthIR, 0, 0, imageWidthIR,
                    imageHeightIR);

            return FacePassNative.feedFrameRGBIR(nativeHandle, imgDataRGB, imageWidthRGB,
                    imageHeightRGB, rotationRGB, imgDataIR, imageWidthIR, imageHeightIR, rotationIR);
        }
    }

    /**
     * Detection for face enrollment, as opposed to tracking. It applies the same null and 50-pixel
     * checks as feedFrame.
     */
    public FacePassAddFaceDetectionResult addFaceDetect(final FacePassImage image)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (image == null) {
            throw new FacePassException("input image is null");
        } else if (image.width < 50 || image.height < 50) {
            throw new FacePassException("input image is small!");
        }

        return FacePassNative.addFaceDetect(nativeHandle, image);
    }

    public FacePassAddFaceDetectionResult addFaceDetect(final Bitmap image,
            final int rotation) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // As in the other Bitmap overloads, rotation is checked first and logged before the
        // exception is thrown.
        if (rotation != 0 && rotation != 90 && rotation != 180
                && rotation != 270) {
            Log.e(DEBUG_TAG, "unsupported rotation = " + rotation);
            throw new FacePassException("unsupported rotation!");
        }

        if (image == null) {
            throw new FacePassException("input BMPImage is null!");
        } else {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            if (imageWidth < 50 || imageHeight < 50) {
                throw new FacePassException("input BMPImage is small!");
            }

            int[] imgData = new int[imageWidth * imageHeight];
            image.getPixels(imgData, 0, imageWidth, 0, 0, imageWidth,
                    imageHeight);
            return FacePassNative.addFaceDetect(nativeHandle, imgData, imageWidth,
                    imageHeight, rotation);
        }
    }

    /**
     * detectFacesOpt is not checked, so a null options object is passed through to native code.
     */
    public FacePassDetectFacesResult detectFaces(final FacePassImage image, final FacePassDetectFacesOpt detectFacesOpt) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (image == null) {
            throw new FacePassException("input image is null!");
        } else if (image.width < 50 || image.height < 50) {
            throw new FacePassException("input image is small!");
        }

        return FacePassNative.detectFaces(nativeHandle, image, detectFacesOpt);
    }

    /**
     * Validation order matches feedFrame(Bitmap, int): handle, rotation, null bitmap, size, then
     * pixel copy.
     */
    public FacePassDetectFacesResult detectFaces(final Bitmap image,
            final int rotation, final FacePassDetectFacesOpt detectFacesOpt) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (rotation != 0 && rotation != 90 && rotation != 180
                && rotation != 270) {
            Log.e(DEBUG_TAG, "unsupported rotation = " + rotation);
            throw new FacePassException("unsupported rotation!");
        }

        if (image == null) {
            throw new FacePassException("input BMPImage is null!");
        } else {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            if (imageWidth < 50 || imageHeight < 50) {
                throw new FacePassException("input BMPImage is small!");
            }

            int[] imgData = new int[imageWidth * imageHeight];
            image.getPixels(imgData, 0, imageWidth, 0, 0, imageWidth,
                    imageHeight);
            return FacePassNative.detectFaces(nativeHandle, imgData, imageWidth,
                    imageHeight, rotation, detectFacesOpt);
        }
    }

    /**
     * 运行后配置 (未运行前可以直接pass进config 函数initHandler)
     */
    public boolean setConfig(final FacePassConfig config) throws FacePassException {
        // Changes settings on a running handle. Before initHandle, the config is supplied to
        // initHandle instead.
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (config == null) {
            throw new FacePassException("config is invalid!");
        }

        // Only the threshold checks run here, not the full isInvalidParams used at init time. Its
        // result is not read, so only an exception from it stops the update.
        config.isInvalidThresholdParams();

        return FacePassNative.setConfig(nativeHandle, config);
    }

    /**
     * Keeps a configuration separate from setConfig, read back by getAddFaceConfig. It applies the
     * same threshold-only validation.
     */
    public boolean setAddFaceConfig(final FacePassConfig config)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (config == null) {
            throw new FacePassException("config is invalid!");
        }

        config.isInvalidThresholdParams();

        return FacePassNative.setAddFaceConfig(nativeHandle, config);
    }

    /**
     * 清除feed frame状态
     */
    public void reset() {
        // Unlike most methods, a missing handle is only logged and the call returns without an
        // exception.
        if (nativeHandle == 0) {
            Log.e(DEBUG_TAG, "nativeHandle is null!");
            return;
        }
        FacePassNative.reset(nativeHandle);
    }

    /**
     * Returns the settings as reported by native code rather than any config object held in Java.
     */
    public FacePassConfig getConfig() throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        return FacePassNative.getConfig(nativeHandle);
    }

    public FacePassConfig getAddFaceConfig() throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        return FacePassNative.getAddFaceConfig(nativeHandle);
    }

    /**
     * 注销handle
     */
    public void release() {
        // Releasing an instance that has no handle is logged and otherwise does nothing, so
        // calling release twice is harmless.
        if (nativeHandle == 0) {
            Log.e(DEBUG_TAG, "nativeHandle is null!");
            return;
        }
        // The field is zeroed before the native release, so any later call on this instance hits
        // the zero check instead of reaching a released handle.
        long tempNativeHandle = nativeHandle;
        nativeHandle = 0;
        FacePassNative.release(tempNativeHandle);
        isHandleInitialized = false;
        // This also clears the process-wide SDK flag, so initSDK must run again before any
        // instance can pass isAvailable in initHandle.
        isInitialized = false;
    }

    /**
     * Recognizes one tracked face against a named group. groupName is not checked here; faceToken
     * must be non-null, while an empty array is still forwarded.
     */
    public FacePassRecognitionResult[] recognize(final String groupName,
            final byte[] faceToken, final int maxFacNum, final long maxTimeCost,
            final FacePassRecogMode mode, final float qualityBarThresold, final float beauScoreThresold)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null) {
            throw new FacePassException("input message is null!");
        }

        return FacePassNative.recognize(nativeHandle, groupName, faceToken,
                maxFacNum, maxTimeCost, mode, qualityBarThresold, beauScoreThresold);
    }

    public FacePassRecognitionResult[] recognize(final String groupName,
            final byte[] faceToken, final int maxFacNum, final FacePassRecogMode mode)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null) {
            throw new FacePassException("input message is null!");
        }

        // The short form passes -1 in place of maxTimeCost and both thresholds.
        return FacePassNative.recognize(nativeHandle, groupName, faceToken,
                maxFacNum, -1, mode, -1, -1);
    }

    /**
     * Compares against caller-supplied features instead of a stored group. A null token, a null
     * array and an empty array all throw with the same message.
     */
    public FacePassRecognitionResult[] recognizeWithFeature(
            final FacePassFeature[] facePassFeatures,
            final byte[] faceToken, final long maxTimeCost,
            final FacePassRecogMode mode, final float qualityBarThresold, final float beauScoreThresold)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null) {
            throw new FacePassException("input message is null!");
        }

        if (facePassFeatures == null) {
            throw new FacePassException("input message is null!");
        }
        if (facePassFeatures.length == 0) {
            throw new FacePassException("input message is null!");
        }
        return FacePassNative.recognizeWithFeature(nativeHandle, facePassFeatures,
                faceToken, maxTimeCost, mode, qualityBarThresold, beauScoreThresold);
    }

    public FacePassRecognitionResult[] recognizeWithFeature(
            final FacePassFeature[] facePassFeatures, final byte[] faceToken,
            final FacePassRecogMode mode) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null) {
            throw new FacePassException("input message is null!");
        }

        if (facePassFeatures == null) {
            throw new FacePassException("input message is null!");
        }
        if (facePassFeatures.length == 0) {
            throw new FacePassException("input message is null!");
        }
        // Like the short recognize, this passes -1 for the time limit and both thresholds.
        return FacePassNative.recognizeWithFeature(nativeHandle, facePassFeatures,
                faceToken, -1, mode, -1, -1);
    }

    public FacePassGetDynamicGroupImageResult getDynamicGroupImage() throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Fetches an image of the dynamic group directly from native code; there is no input to
        // validate.
        return FacePassNative.getDynamicGroupImage(nativeHandle);
    }

    public FacePassLivenessResult[] livenessClassify(final byte[] faceToken,
            final long maxTimeCost, final FacePassLivenessMode mode, final float thresold) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Only null is rejected; an empty token array still reaches native code.
        if (faceToken == null) {
            throw new FacePassException("input message is null!");
        }

        return FacePassNative.livenessClassify(nativeHandle, faceToken,
                maxTimeCost, mode, thresold);

    }

    public FacePassLivenessResult[] livenessClassify(final byte[] faceToken,
            final FacePassLivenessMode mode) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null) {
            throw new FacePassException("input message is null!");
        }

        // The short form passes -1 for maxTimeCost and the threshold and keeps the caller's mode.
        return FacePassNative.livenessClassify(nativeHandle, faceToken,
                -1, mode, -1);

    }

    /**
     * 创建本地库
     */
    public boolean createLocalGroup(final String groupName) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Names must be 4 to 16 characters drawn from letters, digits, underscore and hyphen.
        // matches() tests the whole string, so "door_01" passes, while "abc" (too short), "front
        // door" (space) and a 17-character name all fail.
        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("group name is null");
        } else {
            // The pattern is compiled again on every call.
            Pattern p = Pattern.compile("^[a-zA-Z0-9_-]{4,16}");
            Matcher m = p.matcher(groupName);
            if (!m.matches()) {
                throw new FacePassException("group name format invalid");
            }
        }

        return FacePassGroupManageNative.createLocalGroup(nativeHandle, groupName);
    }

    /**
     * Applies the same name rules as createLocalGroup, but returns the native integer status
     * instead of a boolean.
     */
    public int initLocalGroup(final String groupName) throws FacePassException {

        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("group name is null");
        } else {
            Pattern p = Pattern.compile("^[a-zA-Z0-9_-]{4,16}");
            Matcher m = p.matcher(groupName);
            if (!m.matches()) {
                throw new FacePassException("group name format invalid");
            }
        }
        return FacePassGroupManageNative.initLocalGroup(nativeHandle, groupName);

    }

    /**
     * Only emptiness is checked here, not the name pattern, so any non-empty name reaches native
     * code.
     */
    public boolean deleteLocalGroup(final String groupName) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("group name is null");
        }

        return FacePassGroupManageNative.deleteLocalGroup(nativeHandle, groupName);
    }



    public boolean resetDynamicLocalGroup() throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // The no-argument form passes a null token. This is the only path that lets null reach the
        // native reset.
        return FacePassGroupManageNative.resetDynamicLocalGroup(nativeHandle, null);
    }

    public boolean resetDynamicLocalGroup(final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Tokens must be non-null and non-empty, which keeps this overload from reaching native
        // code with null.
        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }

        return FacePassGroupManageNative.resetDynamicLocalGroup(nativeHandle, faceToken);
    }

    public boolean clearAllGroupsAndFaces() throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Clears all groups and faces through the handle in a single native call, without any
        // Java-side input checks.
        return FacePassGroupManageNative.clearAllGroupsAndFaces(nativeHandle);
    }

    /**
     * 获取本地底库列表
     */
    public String[] getLocalGroups() throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Returns the group list exactly as native code reports it.
        return FacePassGroupManageNative.getLocalGroups(nativeHandle);
    }

    /**
     * 图片注册接口。输入一幅图像进行人脸注册,返回注册结果。
     */
    public FacePassAddFaceResult addFace(final FacePassImage image) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Same null and 50-pixel checks as the detection paths, but this overload goes through the
        // group manager to register a face.
        if (image == null) {
            throw new FacePassException("input image is null!");
        } else if (image.width < 50 || image.height < 50) {
            throw new FacePassException("input image is small!");
        }
        return FacePassGroupManageNative.addFace(nativeHandle, image);
    }

    /**
     * Bitmap注册本地人脸
     */
    public FacePassAddFaceResult addFace(final Bitmap bitmap) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Because this overload has no rotation argument, it always registers with rotation 0 and
        // does no rotation check.
        if (bitmap != null) {
            int iw = bitmap.getWidth();
            int ih = bitmap.getHeight();
            if (iw < 50 || ih < 50) {
                throw new FacePassException("input BMPImage is small!");
            }
            int[] imgData = new int[iw * ih];
            bitmap.getPixels(imgData, 0, iw, 0, 0, iw, ih);
            // Equivalent to addFace(bitmap, 0), apart from the rotation validation that the
            // two-argument overload performs.
            return FacePassGroupManageNative.addFace(nativeHandle, imgData, iw, ih, 0);
        } else {
            throw new FacePassException("input BMPImage is null!");
        }
    }

    /**
     * Bitmap注册本地人脸
     */
    public FacePassAddFaceResult addFace(final Bitmap bitmap, final int rotation) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Rotation is checked before the null bitmap, as in the other Bitmap overloads.
        if (rotation != 0 && rotation != 90 && rotation != 180
                && rotation != 270) {
            Log.e(DEBUG_TAG, "unsupported rotation = " + rotation);
            throw new FacePassException("unsupported rotation!");
        }

        if (bitmap != null) {
            int iw = bitmap.getWidth();
            int ih = bitmap.getHeight();
            if (iw < 50 || ih < 50) {
                throw new FacePassException("input BMPImage is small!");
            }
            int[] imgData = new int[iw * ih];
            bitmap.getPixels(imgData, 0, iw, 0, 0, iw, ih);
            return FacePassGroupManageNative.addFace(nativeHandle, imgData, iw, ih, rotation);
        } else {
            throw new FacePassException("input BMPImage is null!");
        }
    }

    /**
     * 删除Face Token
     */
    public boolean deleteFace(final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Every token-based method here rejects both null and zero-length tokens before calling
        // native code.
        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }
        return FacePassGroupManageNative.deleteFace(nativeHandle, faceToken);
    }

    /**
     * 根据facetoken获取人脸图片
     */
    public Bitmap getFaceImage(final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }

        // Native code returns a file path rather than pixels. An empty path and a path to a
        // missing file both throw the same message.
        String path = FacePassGroupManageNative.getFaceImage(nativeHandle, faceToken);
        if (TextUtils.isEmpty(path)) {
            throw new FacePassException("Face Image is not exist!");
        } else if (!new File(path).exists()) {
            throw new FacePassException("Face Image is not exist!");
        }

        // BitmapFactory.decodeFile returns null when the file exists but cannot be decoded, so a
        // null result is still possible here.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 根据facetoken获取人脸图片路径
     */
    public String getFaceImagePath(final byte[] faceToken) throws FacePassException {

        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }

        // Returns the native path with no emptiness or existence check, unlike getFaceImage.
        return FacePassGroupManageNative.getFaceImage(nativeHandle, faceToken);
    }

    /**
     * 获取某个人脸的Feature
     */
    public byte[] getFeatureByFaceToken(final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }
        // Reads the stored feature of a registered face. The byte length is whatever native code
        // returns.
        return FacePassGroupManageNative.getFeatureByFaceToken(nativeHandle, faceToken);
    }

    public byte[] getFeatureByTokenFromDyGroup(final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }
        // Same as getFeatureByFaceToken, but the lookup goes to the dynamic group.
        return FacePassGroupManageNative.getFeatureByFaceTokenFromDyGroup(nativeHandle, faceToken);
    }

    /**
     * 绑定faceToken到指定groupName
     */
    public boolean bindGroup(final String groupName, final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Only emptiness is checked, not the creation-time name pattern.
        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("groupName is empty!");
        }

        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }

        return FacePassGroupManageNative.bindGroup(nativeHandle, groupName, faceToken);
    }

    /**
     * 解除faceToken与groupName绑定关系
     */
    public boolean unBindGroup(final String groupName, final byte[] faceToken) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Applies the same checks as bindGroup before removing the binding.
        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("groupName is empty!");
        }

        if (faceToken == null || faceToken.length == 0) {
            throw new FacePassException("faceToken is null!");
        }

        return FacePassGroupManageNative.unBindGroup(nativeHandle, groupName, faceToken);
    }

    /**
     * 获取groupname信息 得到相关的faceToken
     */
    public byte[][] getLocalGroupInfo(final String groupName) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("groupName is empty!");
        }
        // Returns one byte array per bound face token, as the doc comment describes.
        return FacePassGroupManageNative.getLocalGroupInfo(nativeHandle, groupName);
    }

    public byte[][] getLocalDyGroupInfo(final String groupName) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("groupName is empty!");
        }
        // Dynamic-group counterpart of getLocalGroupInfo, with the same non-empty name check.
        return FacePassGroupManageNative.getLocalDyGroupInfo(nativeHandle, groupName);
    }

    /**
     * 获取本地库人脸数量
     */
    public int getLocalGroupFaceNum(final String groupName) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("groupName is empty!");
        }

        // The count comes from native code; the only check is that the group name is non-empty.
        return FacePassGroupManageNative.getLocalGroupFaceNum(nativeHandle, groupName);
    }

    public int getLocalDyGroupFaceNum(final String groupName) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new FacePassException("groupName is empty!");
        }

        // Dynamic-group counterpart of getLocalGroupFaceNum.
        return FacePassGroupManageNative.getLocalDyGroupFaceNum(nativeHandle, groupName);
    }

    /**
     * 输入特征1 特征2 返回相似度分数
     */
    public FacePassCompareResult compare(final byte[] feature1, final byte[] feature2) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Both features must be non-null, non-empty and the same length. For example 512 and 512
        // bytes pass, while 512 against 256 throws.
        if (feature1 == null || feature2 == null) {
            throw new FacePassException("feature_data is null");
        } else if (feature1.length == 0 || feature2.length == 0) {
            throw new FacePassException("feature_data length is error");
        }
        if (feature1.length != feature2.length) {
            throw new FacePassException("two feature length is different");
        }
        return FacePassNative.compare(nativeHandle, feature1, feature2);
    }

    /**
     * 1：N 对比
     */
    public FacePassCompare1vNResult[] compare1vN(final List<FacePassFeature> compareFeatureList,
            final List<FacePassFeature> targetFeatureList, final int topN) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Both lists must be non-null and non-empty. topN is forwarded without the positive check
        // that search applies.
        if (compareFeatureList == null || targetFeatureList == null) {
            throw new FacePassException("feature data is null!");
        }
        if (compareFeatureList.size() == 0 || targetFeatureList.size() == 0) {
            throw new FacePassException("feature data size is 0");
        }
        return FacePassNative.compare1vN(nativeHandle, compareFeatureList, targetFeatureList, topN);
    }

    public FacePassSearchResult[] search(final byte[] featureData, final String groupName, final int topN)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // Only null is rejected; the feature length is not checked here, unlike insertFeature.
        if (featureData == null) {
            throw new FacePassException("input featureData is null");
        }

        // A null group name throws, but an empty name is allowed, unlike the TextUtils checks in
        // the group methods.
        if (groupName == null) {
            throw new FacePassException("input groupName is null!");
        }

        // topN must be at least 1, so 0 or -3 throws before the native search.
        if (topN <= 0) {
            throw new FacePassException("input topK is zero or negative number!");
        }

        return FacePassNative.search(nativeHandle, featureData, groupName, topN);

    }

    public void setMessage(final long message, final int type) {
        if (nativeHandle == 0) {
            Log.e(DEBUG_TAG, "nativeHandle is null!");
            return;
        }

        // Only types 0, 1 and 2 are accepted. Any other type is logged and dropped without an
        // exception, and the log calls it trackIdState.
        if (type != 0 && type != 1 && type != 2) {
            Log.e(DEBUG_TAG, "unsupported trackIdState = " + type);
            return;
        }

        FacePassNative.setMessage(nativeHandle, message, type);
    }

    public boolean setIRConfig(final double minfaceRatio, final double maxfaceRatio,
            final double smallRatio, final double threshold, final double crownRatio) throws FacePassException {

        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        // All five ratios and the threshold are forwarded without any range check.
        return FacePassNative.setIRConfig(nativeHandle, minfaceRatio, maxfaceRatio, smallRatio, threshold, crownRatio);

    }

    public String insertFeature(final byte[] featureData, final FacePassFeatureAppendInfo appendInfo)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }
        if (featureData == null) {
            throw new FacePassException("input featureData is null");
        }

        // Feature blobs must be exactly 256, 512 or 2048 bytes. For example 512 passes and 1024
        // throws.
        if (featureData.length != 256 && featureData.length != 512 && featureData.length != 2048) {
            throw new FacePassException("featureData size is no support");
        }

        String insertToken;
        int imgData[] = null;
        int iw = 0;
        int ih = 0;

        // Without appendInfo, an empty token and no image (null data, width and height 0) are
        // sent. With appendInfo, its token is passed as is, even if null.
        if (appendInfo != null) {
            insertToken = appendInfo.faceToken;
            // The optional face image has no minimum size check. A 112x112 image yields 12544
            // ints.
            if (appendInfo.faceImage != null) {
                iw = appendInfo.faceImage.getWidth();
                ih = appendInfo.faceImage.getHeight();
                imgData = new int[iw * ih];
                appendInfo.faceImage.getPixels(imgData, 0, iw, 0, 0, iw, ih);
            }
        } else {
            insertToken = "";
        }

        // Returns the token string chosen by native code for the inserted feature.
        return FacePassGroupManageNative.insertFeature(nativeHandle, featureData, insertToken, imgData, iw, ih);

    }

    public FacePassExtractFeatureResult extractFeature(final Bitmap bitmap, final boolean needCrop, final int rotation)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Rotation is validated before the null bitmap and size checks. needCrop is forwarded
        // without interpretation.
        if (rotation != 0 && rotation != 90 && rotation != 180
                && rotation != 270) {
            Log.e(DEBUG_TAG, "unsupported rotation = " + rotation);
            throw new FacePassException("unsupported rotation!");
        }

        if (bitmap == null) {
            throw new FacePassException("input BMPImage is null!");
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width < 50 || height < 50) {
            throw new FacePassException("input BMPImage is small!");
        }

        // The same packed pixel copy as elsewhere: width times height ints, one row after another.
        int[] rgbaBuffer = new int[width * height];
        bitmap.getPixels(rgbaBuffer, 0, width, 0, 0, width, height);
        return FacePassGroupManageNative.extractFeature(nativeHandle, rgbaBuffer, width, height, needCrop, rotation);
    }

    public byte[] extractFeatureWithLData(final Bitmap bitmap, final FacePassLandmark fPLandmark, final int rotation)
            throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Both the bitmap and the landmark are required. Rotation is not validated here, unlike
        // extractFeature.
        if (bitmap == null) {
            throw new FacePassException("input BMPImage is null!");
        }

        if (fPLandmark == null) {
            throw new FacePassException("input fPLandmark is null!");
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width < 50 || height < 50) {
            throw new FacePassException("input BMPImage is small!");
        }

        int[] rgbaBuffer = new int[width * height];
        bitmap.getPixels(rgbaBuffer, 0, width, 0, 0, width, height);
        // Native code receives the landmark alongside the pixels and returns a raw feature byte
        // array.
        return FacePassGroupManageNative.extractFeatureWithLData(nativeHandle, rgbaBuffer, width, height, rotation,
                fPLandmark);
    }

    /**
     * Mirrors insertFeature step for step (length rule, optional token and image), but writes into
     * the dynamic group.
     */
    private String insertDynamicLocalGroup(final byte[] featureData, final FacePassFeatureAppendInfo appendInfo) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        if (featureData == null) {
            throw new FacePassException("input featureData is null");
        }

        if (featureData.length != 256 && featureData.length != 512 && featureData.length != 2048) {
            throw new FacePassException("featureData size is no support");
        }

        String insertToken;
        int imgData[] = null;
        int iw = 0;
        int ih = 0;

        if (appendInfo != null) {
            insertToken = appendInfo.faceToken;
            if (appendInfo.faceImage != null) {
                iw = appendInfo.faceImage.getWidth();
                ih = appendInfo.faceImage.getHeight();
                imgData = new int[iw * ih];
                appendInfo.faceImage.getPixels(imgData, 0, iw, 0, 0, iw, ih);
            }
        } else {
            insertToken = "";
        }

        return FacePassGroupManageNative.insertDynamicLocalGroupFeature(nativeHandle, featureData, insertToken, imgData, iw, ih);
    }

    /**
     * Forwards the token, index, type, value and threshold unchanged; only the handle is checked.
     */
    private int decreaseDynamicLocalGroupFeatUpdateScore(final String token, final int index, final byte type, final int value,
                                                         final float threshold) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        return FacePassNative.decreaseDynamicLocalGroupFeatUpdateScore(nativeHandle, token, index, type, value, threshold);
    }

    /**
     * Returns the native update info for a token and index, without checking the token.
     */
    private FacePassDynamicLocalGroupUpdateInfo queryDynamicLocalGroupInfo(final String token, final int index) throws FacePassException {
        if (nativeHandle == 0) {
            throw new FacePassException("nativeHandle is null!");
        }

        return FacePassNative.queryDynamicLocalGroupUpdateInfo(nativeHandle, token, index);
    }

    public void fsyncLocalGroups() throws FacePassException {
        // Written as 0 == nativeHandle, but this is the same zero-handle check every other method
        // performs.
        if (0 == nativeHandle) {
            throw new FacePassException("nativeHandle is null!");
        }

        // Hands local group persistence to native code and returns no status to the caller.
        FacePassNative.fsyncLocalGroups(nativeHandle);
    }
}
