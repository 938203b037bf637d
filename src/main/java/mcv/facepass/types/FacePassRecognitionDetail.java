/*
 * Holds the search and liveness scores, with their thresholds, for one recognition, plus optional
 * attributes, dynamic group info and quality. Each of the four constructors adds fields to the one
 * before it. Fields a constructor omits stay null, so rcAttr, dyInfo and fpQuality may each be
 * null, depending on which constructor was used.
 */
package mcv.facepass.types;

/**
 * 识别结果详情
 * 包含如下：
 * 搜索分数
 * 搜索分数对应设定的阈值
 * 活体分数及对应的阈值
 */
public class FacePassRecognitionDetail {

    public float searchScore;
    public float searchThreshold;
    public float livenessScore;
    public float livenessThreshold;
    public FacePassRCAttribute rcAttr;
    public FacePassDynamicLocalGroupInfo dyInfo;
    public FacePassQuality fpQuality;

    public FacePassRecognitionDetail(float searchScore, float searchThreshold, float livenessScore, float livenessThreshold) {
        this.searchScore = searchScore;
        this.searchThreshold = searchThreshold;
        this.livenessScore = livenessScore;
        this.livenessThreshold = livenessThreshold;
        // rcAttr is set null here in so many words; dyInfo and fpQuality are null by default.
        this.rcAttr = null;
    }

    public FacePassRecognitionDetail(float searchScore, float searchThreshold, float livenessScore
            , float livenessThreshold, FacePassRCAttribute rcAttr) {
        this.searchScore = searchScore;
        this.searchThreshold = searchThreshold;
        this.livenessScore = livenessScore;
        this.livenessThreshold = livenessThreshold;
        this.rcAttr = rcAttr;
    }

    public FacePassRecognitionDetail(float searchScore, float searchThreshold, float livenessScore
            , float livenessThreshold, FacePassRCAttribute rcAttr,FacePassDynamicLocalGroupInfo dyInfo) {
        this.searchScore = searchScore;
        this.searchThreshold = searchThreshold;
        this.livenessScore = livenessScore;
        this.livenessThreshold = livenessThreshold;
        this.rcAttr = rcAttr;
        this.dyInfo = dyInfo;
    }

    /**
     * The only constructor that fills fpQuality: yaw, pitch and roll are first packed into a new
     * FacePassPose, then passed with quality, blur, edgefacecomp, rectscore and landmarkscore, in
     * that order, to FacePassQuality.
     */
    public FacePassRecognitionDetail(float searchScore, float searchThreshold, float livenessScore
            , float livenessThreshold, FacePassRCAttribute rcAttr,FacePassDynamicLocalGroupInfo dyInfo,
     int quality, float blur, float edgefacecomp, float rectscore, float landmarkscore, float yaw,
                                     float pitch, float roll) {
        this.searchScore = searchScore;
        this.searchThreshold = searchThreshold;
        this.livenessScore = livenessScore;
        this.livenessThreshold = livenessThreshold;
        this.rcAttr = rcAttr;
        this.dyInfo = dyInfo;
        FacePassPose pose = new FacePassPose(yaw, pitch, roll);
        this.fpQuality = new FacePassQuality(quality, blur, edgefacecomp, rectscore, landmarkscore, pose);
    }
}
