/*
 * Holds a pairwise comparison result: a score, a liveness score and the FacePassTrackedFace
 * involved.
 */
package mcv.facepass.types;

public class FacePassCompareResult {

    public FacePassCompareResult(float socre, float liveness_score, FacePassTrackedFace facePassTrackedFace){
        this.socre = socre;
        this.liveness_score = liveness_score;
        this.facePassTrackedFace = facePassTrackedFace;
    }

    public float socre;

    public float liveness_score;

    public FacePassTrackedFace facePassTrackedFace;
}
