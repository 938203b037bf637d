/*
 * Holds the outcome of addFaceDetect: the face image, the tracked faces and their landmarks.
 */
package mcv.facepass.types;

import mcv.facepass.FacePassException;

public class FacePassAddFaceDetectionResult {

    public FacePassImage image;
    public FacePassTrackedFace[] faceList;
    public FacePassLandmark ldk;

    /**
     * Declares FacePassException because it builds a FacePassImage, whose constructor can throw
     * it.
     */
    public FacePassAddFaceDetectionResult(byte[] faceImageData, int faceImageWidth, int faceImageHeight, int faceImageRotation, int faceImageType, FacePassTrackedFace[] faceList, FacePassLandmark ldk) throws FacePassException {

        this.image = new FacePassImage(faceImageData, faceImageWidth, faceImageHeight, faceImageRotation, faceImageType);
        this.faceList = faceList;
        this.ldk = ldk;
    }

    /**
     * Used when only a face list exists. Here image and ldk are null, so callers must null-check
     * them before use.
     */
    public FacePassAddFaceDetectionResult(FacePassTrackedFace[] faceList){
        this.image = null;
        this.faceList = faceList;
        this.ldk = null;
    }
}
