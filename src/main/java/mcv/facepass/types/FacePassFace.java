/*
 * Holds one detected face as plain public fields: a track id, a box, a head pose, blur, and
 * optional scores, attributes, landmark occlusion status and a per-frame error code. Five
 * constructors each fill a different subset of these fields. Any field a constructor skips keeps
 * the Java default of 0, 0f or null, so a reader must know which constructor made an instance
 * before trusting the later fields. All but the first constructor build new rect and pose objects
 * from raw coordinates and angles, while the first stores the objects it is handed.
 */
package mcv.facepass.types;

/**
 * 人脸检测结果
 */
public class FacePassFace {
    public long trackId;
    public FacePassRect rect;
    public FacePassPose pose;
    public float blur;
    public FacePassRCAttribute rcAttr;
    public float smile;
    public float edgefacecomp;
    public float landmarkscore;
    public float rectscore;
    public FacePassLmkOccStatus lmkoccsta;
    public int facePassFeedFrameErrorCode;

    /**
     * 构造函数
     *
     * @param trackId 人脸检测返回的待识别人脸的id
     * @param rect    人脸在图像中的矩形框位置
     * @param pose    人脸姿态
     * @param blur    人脸模糊度
     */
    public FacePassFace(long trackId, FacePassRect rect, FacePassPose pose, float blur) {
        // rect and pose are kept as the very objects passed in, so later changes the caller makes
        // to them show through here; lmkoccsta and facePassFeedFrameErrorCode stay null and 0.
        this.trackId = trackId;
        this.rect = rect;
        this.pose = pose;
        this.blur = blur;
        this.rcAttr = null;
        this.smile = 0;
    }

    /**
     * 构造函数
     *
     * @param trackId 人脸检测返回的待识别人脸的id
     * @param blur    人脸模糊度
     */
    public FacePassFace(long trackId, int left, int top, int right, int bottom,
                        float yaw, float pitch, float roll, float blur) {
        // The box is built as FacePassRect(left, top, right, bottom) and the pose as
        // FacePassPose(yaw, pitch, roll), in that order; the score fields and lmkoccsta keep their
        // defaults.
        this.trackId = trackId;
        this.rect = new FacePassRect(left, top, right, bottom);
        this.pose = new FacePassPose(yaw, pitch, roll);
        this.blur = blur;
        this.rcAttr = null;
        this.smile = 0;
    }

    /**
     * 构造函数
     *
     * @param trackId 人脸检测返回的待识别人脸的id
     * @param blur    人脸模糊度
     * @param smile   人脸笑容值
     */
    public FacePassFace(long trackId, int left, int top, int right, int bottom,
                        float yaw, float pitch, float roll, float blur, float smile, int facePassFeedFrameErrorCode) {
        // Adds smile and the feed-frame error code; edgefacecomp, rectscore and landmarkscore stay
        // 0f.
        this.trackId = trackId;
        this.rect = new FacePassRect(left, top, right, bottom);
        this.pose = new FacePassPose(yaw, pitch, roll);
        this.blur = blur;
        this.rcAttr = null;
        this.smile = smile;
        this.lmkoccsta = null;
        this.facePassFeedFrameErrorCode = facePassFeedFrameErrorCode;
    }

    /**
     * Sets every field except rcAttr, which is forced to null; here lmkoccsta comes before the
     * error code in the argument list.
     */
    public FacePassFace(long trackId, int left, int top, int right, int bottom,
                        float yaw, float pitch, float roll, float blur, float edgefacecomp, float rectscore,
                        float landmarkscore, float smile, FacePassLmkOccStatus lmkoccsta, int facePassFeedFrameErrorCode) {
        this.trackId = trackId;
        this.rect = new FacePassRect(left, top, right, bottom);
        this.pose = new FacePassPose(yaw, pitch, roll);
        this.blur = blur;
        this.edgefacecomp = edgefacecomp;
        this.rectscore = rectscore;
        this.landmarkscore = landmarkscore;
        this.rcAttr = null;
        this.smile = smile;
        this.lmkoccsta = lmkoccsta;
        this.facePassFeedFrameErrorCode = facePassFeedFrameErrorCode;
    }

    /**
     * The only constructor that keeps a caller-given rcAttr; its argument order differs from the
     * one above, with the error code before rcAttr and lmkoccsta, so moving a call between the two
     * needs care.
     */
    public FacePassFace(long trackId, int left, int top, int right, int bottom,
                        float yaw, float pitch, float roll, float blur, float edgefacecomp,
                        float rectscore, float landmarkscore, float smile, int facePassFeedFrameErrorCode,
                        FacePassRCAttribute rcAttr, FacePassLmkOccStatus lmkoccsta) {
        this.trackId = trackId;
        this.rect = new FacePassRect(left, top, right, bottom);
        this.pose = new FacePassPose(yaw, pitch, roll);
        this.blur = blur;
        this.rcAttr = rcAttr;
        this.edgefacecomp = edgefacecomp;
        this.landmarkscore = landmarkscore;
        this.rectscore = rectscore;
        this.smile = smile;
        this.lmkoccsta = lmkoccsta;
        this.facePassFeedFrameErrorCode = facePassFeedFrameErrorCode;
    }
}
