/*
 * Holds the detectFaces output: the detected faces and an image that the field name marks as the
 * best face.
 */
package mcv.facepass.types;

public class FacePassDetectFacesResult {

    public FacePassTrackedFace[] faceList;
    public FacePassImageRet mBestFaceImage;

    public FacePassDetectFacesResult(FacePassTrackedFace[] faceList, FacePassImageRet mBestFaceImage)
    {
        this.faceList = faceList;
        this.mBestFaceImage = mBestFaceImage;
    }

}
