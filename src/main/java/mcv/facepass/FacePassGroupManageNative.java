/*
 * Declares the native group-management calls, each a static method that takes a long handle as its
 * first argument and works on local groups, dynamic local groups, face tokens and face features.
 * The native code builds all the results. The only Java body is addFace(handle, FacePassImage),
 * which unpacks an image object into the private byte-array overload.
 */
package mcv.facepass;

import mcv.facepass.types.FacePassAddFaceResult;
import mcv.facepass.types.FacePassExtractFeatureResult;
import mcv.facepass.types.FacePassImage;
import mcv.facepass.types.FacePassLandmark;
import mcv.facepass.types.FacePassSyncResult;

/**
 * Holds no state. Every call depends on whatever the native layer keeps for the handle it is
 * given.
 */
public class FacePassGroupManageNative {

    public static native String[] getLocalGroups(long handle);
    public static native String getSyncRequestData(long handle);
    public static native FacePassSyncResult handleSyncResultData(long handle, byte[] pb);
    public static native boolean bindGroup(long handle, String groupName, byte[] faceToken);
    public static native boolean unBindGroup(long handle, String groupName, byte[] faceToken);
    public static native boolean clearAllGroupsAndFaces(long handle);
    public static native boolean createLocalGroup(long handle, String groupName);
    public static native boolean deleteLocalGroup(long handle, String groupName);
    /**
     * Returns one byte array per entry, read from the named gallery.
     */
    public static native byte[][] getLocalGroupInfo(long handle, String gallery);
    public static native int getLocalGroupFaceNum(long handle, String gallery);
    public static native int initLocalGroup(long handle, String gallery);
    public static native byte[] getFeatureByFaceToken(long handle, byte[] faceToken);
    public static native byte[] getFeatureByFaceTokenFromDyGroup(long handle, byte[] faceToken);
    /**
     * Returns a String from native code. The image arrives as an int[] with its own width and
     * height, apart from the feature bytes.
     */
    public static native String insertFeature(long handle, byte[] faceFeature, String imageType, int[] image, int width, int height);
    public static native String insertDynamicLocalGroupFeature(long handle, byte[] faceFeature, String imgType, int[] images, int width, int height);
    /**
     * All face tokens travel packed in a single byte array, not one array per token.
     */
    public static native boolean resetDynamicLocalGroup(long handle, byte[] facetokens);
    public static native int getLocalDyGroupFaceNum(long handle, String group_name);
    public static native byte[][] getLocalDyGroupInfo(long handle, String gallery);
    public static native boolean deleteFace(long handle, byte[] faceToken);
    /**
     * This int[] overload takes rows, cols and crop_num and is public. It is a different native
     * entry from the byte[] overload at the end of this group.
     */
    public static native FacePassAddFaceResult addFace(long handle, int[] image, int rows , int cols, int crop_num);
    public static native FacePassExtractFeatureResult extractFeature(long handle, int[] image, int rows , int cols, boolean disableFilter, int crop_num);

    /**
     * Passes the FacePassImage fields in the order image, width, height, rotation, type. That
     * order must match the private native signature below. A null image throws
     * NullPointerException here, before native code runs.
     */
    public static FacePassAddFaceResult addFace(long handle, FacePassImage image){

        return addFace(handle, image.image, image.width, image.height, image.facePassImageRotation, image.facePassImageType);
    }
    /**
     * Kept private so that byte-buffer callers always pass a complete FacePassImage through the
     * wrapper above.
     */
    private static native FacePassAddFaceResult addFace(long handle, byte[] image, int width , int height, int rotation, int imageType);

    /**
     * Like extractFeature, but it passes a FacePassLandmark and returns only the feature bytes,
     * with no quality data.
     */
    public static native byte[] extractFeatureWithLData(long handle, int[] image, int rows , int cols, int crop_num, FacePassLandmark fpLdk);

    public static native String getFaceImage(long handle, byte[] faceToken);

}
