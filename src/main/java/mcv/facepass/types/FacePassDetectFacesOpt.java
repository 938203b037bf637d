/*
 * Options for detectFaces: whether to crop a face image, plus the quality options.
 */
package mcv.facepass.types;

public class FacePassDetectFacesOpt {

    public boolean crop_facepass_image;
    public FacePassQualityOpt mFacePassQualityOpt;

    public FacePassDetectFacesOpt(boolean crop_facepass_image, FacePassQualityOpt mFacePassQualityOpt)
    {
        this.crop_facepass_image = crop_facepass_image;
        this.mFacePassQualityOpt = mFacePassQualityOpt;
    }

}
