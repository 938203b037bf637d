/*
 * Carries one liveness outcome for a tracked face: score, threshold, state, optional attributes
 * and a retCode. Both constructors turn the raw recognizeRetCode into a FacePassRetCode constant
 * by testing it against nine FacePassRecognizeRetCode values in turn. Any value outside those
 * nine, such as 53 for FP_RET_NO_FACE, gives retCode 100. The two constructors differ only in
 * whether rcAttr comes from the caller or is set to null.
 */
package mcv.facepass.types;

/**
 * 活体检测结果
 * 包含如下：
 * 跟踪id
 * 活体分数
 * 活体分数对应设定的阈值
 * 活体状态及返回码
 */
public class FacePassLivenessResult {

    public long trackId;
    public float livenessScore;
    public float livenessThreshold;
    /**
     * Stored as given, with no range check.
     */
    public int livenessState;

    public FacePassRCAttribute rcAttr;


    /**
     * Use this form when no attributes are available; rcAttr is left null, so readers must check
     * it before use.
     */
    public FacePassLivenessResult(long trackId, float livenessScore, float livenessThreshold, int livenessState, int recognizeRetCode) {
        this.trackId = trackId;
        this.livenessScore = livenessScore;
        this.livenessThreshold = livenessThreshold;
        this.livenessState = livenessState;
        this.rcAttr = null;

        // Each branch compares against the enum's getValue, so the mapping follows the enum's
        // numbers; for example 37 equals FP_RET_LIVENESS_IR_MISS and yields
        // RECOGNIZE_RGBIR_LIVENESS_IR_MISS, and 0 yields RET_OK.
        if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_IR_MISS.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RGBIR_LIVENESS_IR_MISS;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_DET_RUNTIME_ERROR.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_DET_RUNTIME_ERROR;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_DET_NO_FACE.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_DET_NO_FACE;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_PF_RUNTIME_ERROR.getValue()) {
            // FP_RET_PF_RUNTIME_ERROR maps to the general RECOGNIZE_RUNTIME_ERROR, not a PF-named
            // constant.
            this.retCode = FacePassRetCode.RECOGNIZE_RUNTIME_ERROR;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_PF_NO_FACE.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_PF_NO_FACE;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_IR_NO_FACE.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RGBIR_LIVENESS_IR_NO_FACE;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_MATCHING_FAIL.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RGBIR_LIVENESS_MATCHING_FAIL;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_RUNTIME_ERROR.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_LIVENESS_RUNTIME_ERROR;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_OK.getValue()) {
            this.retCode = FacePassRetCode.RET_OK;
        } else {
            this.retCode = 100;
        }
    }

    /**
     * Same mapping as the constructor above, with rcAttr kept as passed, null included.
     */
    public FacePassLivenessResult(long trackId, float livenessScore, float livenessThreshold, int livenessState, int recognizeRetCode, FacePassRCAttribute rcAttr) {
        this.trackId = trackId;
        this.livenessScore = livenessScore;
        this.livenessThreshold = livenessThreshold;
        this.livenessState = livenessState;
        this.rcAttr = rcAttr;

        // This chain is repeated in the other constructor and in FacePassRecognitionResult;
        // changing only one copy makes the same raw code map differently depending on the result
        // type.
        if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_IR_MISS.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RGBIR_LIVENESS_IR_MISS;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_DET_RUNTIME_ERROR.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_DET_RUNTIME_ERROR;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_DET_NO_FACE.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_DET_NO_FACE;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_PF_RUNTIME_ERROR.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RUNTIME_ERROR;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_PF_NO_FACE.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_PF_NO_FACE;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_IR_NO_FACE.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RGBIR_LIVENESS_IR_NO_FACE;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_MATCHING_FAIL.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_RGBIR_LIVENESS_MATCHING_FAIL;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_LIVENESS_RUNTIME_ERROR.getValue()) {
            this.retCode = FacePassRetCode.RECOGNIZE_LIVENESS_RUNTIME_ERROR;
        } else if (recognizeRetCode == FacePassRecognizeRetCode.FP_RET_OK.getValue()) {
            this.retCode = FacePassRetCode.RET_OK;
        } else {
            // Any other code becomes 100 here as well, matching the five-argument constructor.
            this.retCode = 100;
        }
    }

    /**
     * Set by every branch of both constructors; declaring it after them is allowed in Java.
     */
    public int retCode;
}
