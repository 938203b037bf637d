/*
 * Holds the outcome of feature extraction. The constructor regroups the flat values it receives
 * into a rectangle, a pose and a FacePassQuality, so blur, brightness, deviation and edgefacecomp
 * are not kept as separate fields.
 */
package mcv.facepass.types;

public class FacePassExtractFeatureResult {

    /**
     * Argument order matters because all the floats share one type. A swap, such as pitch for
     * roll, compiles without error but stores the wrong value.
     */
    public FacePassExtractFeatureResult(int retCode,
                                        float lmkScore,
                                        float blur,
                                        byte[] featureData,
                                        float rect_x,
                                        float rect_y,
                                        float rect_width,
                                        float rect_height,
                                        float pose_yaw,
                                        float pose_pitch,
                                        float pose_roll,
                                        int qualityCheck,
                                        float brightness,
                                        float deviation,
                                        float edgefacecomp,
                                        int quality_state,
                                        FacePassLmkOccStatus lmkoccsta){
        this.retCode = retCode;
        this.featureData = featureData;
        this.lmkScore = lmkScore;
        this.rect = new FacePassRect(rect_x, rect_y, rect_width, rect_height);

        // The pose is built as yaw, pitch, roll and is kept only inside facePassQuality.
        FacePassPose pose = new FacePassPose(pose_yaw, pose_pitch, pose_roll);
        // qualityCheck, brightness, deviation, edgefacecomp, blur and the pose are all combined
        // into this one object.
        this.facePassQuality = new FacePassQuality(qualityCheck, brightness, deviation, edgefacecomp, blur, pose);
        this.lmkoccsta = lmkoccsta;
        // quality_state stays a raw int, apart from the quality object.
        this.quality_state = quality_state;
    }


    public int retCode;
    public byte[] featureData;
    public float lmkScore;
    public FacePassRect rect;
    public FacePassQuality facePassQuality;
    public FacePassLmkOccStatus lmkoccsta;
    public int quality_state;
}
