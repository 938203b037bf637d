/*
 * Loads the native library and exposes the main face pipeline as static native calls. That
 * pipeline covers SDK and handle setup, frame tracking for single RGB or paired RGB and IR input,
 * face detection, configuration, search, recognition, liveness, comparison and dynamic-group
 * scoring. Every call after initHandle takes a long handle. Several entry points come in pairs: a
 * public int[] overload with rows, cols and crop_num, and a private byte[] overload. A public Java
 * wrapper reaches the private overload by unpacking a FacePassImage.
 */
package mcv.facepass;

import android.content.Context;

import java.util.List;

import mcv.facepass.types.FacePassAddFaceDetectionResult;
import mcv.facepass.types.FacePassCompare1vNResult;
import mcv.facepass.types.FacePassCompareResult;
import mcv.facepass.types.FacePassConfig;
import mcv.facepass.types.FacePassDetectFacesOpt;
import mcv.facepass.types.FacePassDetectFacesResult;
import mcv.facepass.types.FacePassDynamicLocalGroupUpdateInfo;
import mcv.facepass.types.FacePassFeature;
import mcv.facepass.types.FacePassGetDynamicGroupImageResult;
import mcv.facepass.types.FacePassImage;
import mcv.facepass.types.FacePassInitHandlerResult;
import mcv.facepass.types.FacePassLivenessMode;
import mcv.facepass.types.FacePassLivenessResult;
import mcv.facepass.types.FacePassRecogMode;
import mcv.facepass.types.FacePassRecognitionResult;
import mcv.facepass.types.FacePassSearchResult;
import mcv.facepass.types.FacePassTrackResult;

public class FacePassNative {

    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // native method here can run. If loading fails, an UnsatisfiedLinkError is thrown and the
        // class cannot be used.
        System.loadLibrary("facepassandroid");
    }

    //register.
    public static native boolean initSDK(Context context,String licenseFilePath);
    /**
     * Takes the whole FacePassConfig object. FacePassConfig.isInvalidParams can check that object
     * on the Java side beforehand.
     */
    public static native FacePassInitHandlerResult initHandle(FacePassConfig config);

    /**
     * Takes the same handle that the other calls use.
     */
    public static native void release(long handle);
    public static native void reset(long handle);

    /**
     * Get facepass version string
     */
    public static native String getVersion();

    /**
     * Takes a second long handle and an int level.
     */
    public static native void setMessage(long handle, long message_handle, int level);

    /**
     * Unpacks the image in the order data, width, height, rotation, type to match the private
     * overload below. A null image throws NullPointerException before native code runs.
     */
    public static FacePassTrackResult feedFrame(long handle, FacePassImage image){
        return feedFrame(handle, image.image, image.width, image.height, image.facePassImageRotation, image.facePassImageType);
    }

    private static native FacePassTrackResult feedFrame(long handle, byte[] imageData, int width, int height, int imageRotation, int imageType);

    /**
     * The int[] path describes the buffer as rows, cols and crop_num instead of rotation and image
     * type.
     */
    public static native FacePassTrackResult feedFrame(long handle, int[] image, int rows , int cols, int crop_num);

    public static FacePassTrackResult feedFrameRGBIR(long handle, FacePassImage rgbImage, FacePassImage irImage){

        // Sends all five RGB values before all five IR values. If the two images are swapped, the
        // native call receives IR data as RGB and RGB data as IR.
        return feedFrameRGBIR(handle, rgbImage.image, rgbImage.width, rgbImage.height, rgbImage.facePassImageRotation, rgbImage.facePassImageType, irImage.image, irImage.width, irImage.height, irImage.facePassImageRotation, irImage.facePassImageType);
    }

    private static native FacePassTrackResult feedFrameRGBIR(long handle, byte[] rgbImageData, int rgbWidth, int rgbHeight, int rgbImageRotation, int rgbImageType, byte[] irImageData, int irWidth, int irHeight, int irImageRotation, int irImageType);

    /**
     * The int[] variant takes its own crop number for each of the two images.
     */
    public static native FacePassTrackResult feedFrameRGBIR(long handle, int[] rgb_image, int rgb_rows , int rgb_cols, int rgb_crop_num, int[] ir_image, int ir_rows , int ir_cols, int ir_crop_num);

    //the interfaces of detectFaces
    public static FacePassDetectFacesResult detectFaces(long handle, FacePassImage image, FacePassDetectFacesOpt opt){
        // Passes opt to the private byte[] overload unchanged.
        return detectFaces(handle, image.image, image.width, image.height, image.facePassImageRotation, image.facePassImageType, opt);
    }

    public static native FacePassDetectFacesResult detectFaces(long handle, int[] image, int rows , int cols, int crop_num, FacePassDetectFacesOpt opt);

    private static native FacePassDetectFacesResult detectFaces(long handle, byte[] imageData, int width, int height, int imageRotation, int imageType, FacePassDetectFacesOpt opt);

    /**
     * getConfig/setConfig and getAddFaceConfig/setAddFaceConfig are separate pairs, so the config
     * used by tracking and the config used by face adding are set independently.
     */
    public static native FacePassConfig getConfig(long handle);
    public static native boolean setConfig(long handle, FacePassConfig config);
    public static native FacePassConfig getAddFaceConfig(long handle);
    public static native boolean setAddFaceConfig(long handle, FacePassConfig config);
    /**
     * The five doubles are passed straight through, with no checks on the Java side.
     */
    public static native boolean setIRConfig(long handle, double v0, double k1, double b1, double k2, double b2);

    /**
     * num is passed through as given. The returned array comes from native code.
     */
    public static native FacePassSearchResult[] search(long handle, byte[] faceFeature, String gallery, int num);

    /**
     * faceToken is a long here, while the group calls use byte[] tokens.
     */
    public static native FacePassRecognitionResult[]  recognize(long handle, String gallery, byte[] image, int rows, long faceToken, FacePassRecogMode mode, float search_threshold, float liveness_threshold);
    public static native FacePassLivenessResult[] livenessClassify(long handle, byte[] image, long faceToken, FacePassLivenessMode mode, float imgRGBThreshold);

    public static FacePassAddFaceDetectionResult addFaceDetect(long handle, FacePassImage image){

        // Unpacks the image the same way feedFrame does.
        return addFaceDetect(handle, image.image, image.width, image.height, image.facePassImageRotation, image.facePassImageType);
    }
    private static native FacePassAddFaceDetectionResult addFaceDetect(long handle, byte[] image, int width , int height, int rotation, int imageType);

    public static native FacePassAddFaceDetectionResult addFaceDetect(long handle, int[] image, int rows , int cols, int crop_num);

    /**
     * Compares against the FacePassFeature array supplied by the caller instead of a named
     * gallery.
     */
    public static native FacePassRecognitionResult[] recognizeWithFeature(long handle, FacePassFeature[] facePassFeatures, byte[] targetImage, long pFaceToken, FacePassRecogMode mode, float search_threshold, float liveness_threshold);

    public static native FacePassCompareResult compare(long handle, byte[] data1, byte[] data2);

    /**
     * Each result pairs an index with a search score.
     */
    public static native FacePassCompare1vNResult[] compare1vN(long handle, List<FacePassFeature> feature1, List<FacePassFeature> feature2, int compare_num);

    public static native FacePassGetDynamicGroupImageResult getDynamicGroupImage(long handle);

    //The interface of updating the dynamic group.
    public static native int decreaseDynamicLocalGroupFeatUpdateScore(long handle, String groupName, int grade, byte type, int face_num, float threshold);
    /**
     * Takes the group name and a grade, and returns the update state for the dynamic group as a
     * FacePassDynamicLocalGroupUpdateInfo.
     */
    public static native FacePassDynamicLocalGroupUpdateInfo queryDynamicLocalGroupUpdateInfo(long handle, String groupName, int grade);
    public static native void fsyncLocalGroups(long handle);
}
