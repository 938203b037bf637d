/*
 * Bundles one face's quality scores and head pose into public fields set by the constructor; pose
 * is kept by reference.
 */
package mcv.facepass.types;

/**
 * Quality figures of a face.
 */
public class FacePassQuality {
    public int quality;
    public float blur;
    public float edgefacecomp;
    public float rectscore;
    public float landmarkscore;
    public FacePassPose pose;

    public FacePassQuality(int quality, float blur, float edgefacecomp, float rectscore, float landmarkscore, FacePassPose pose) {
        this.quality = quality;
        this.blur = blur;
        this.edgefacecomp = edgefacecomp;
        this.rectscore = rectscore;
        this.landmarkscore = landmarkscore;
        this.pose = pose;
    }
}
