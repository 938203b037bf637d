/*
 * Carries one recognition outcome for a tracked face: token, detail, feature bytes, state, the
 * returned image and a retCode. The constructor stores every array and object as passed. It maps
 * recognizeRetCode to a FacePassRetCode constant with the same nine-way chain that
 * FacePassLivenessResult uses, so any other code, for example 46 for FP_RET_DB_FACE_EXIST, ends up
 * as 100.
 */
package mcv.facepass.types;

/**
 * 识别结果
 * 包含如下：
 * 跟踪id
 * 识别到的人脸token
 * 识别详情（搜索分数及对应设定的阈值等）
 * 本次识别的状态码(RECOGNITION_PASS: RECOGNITION_RETRY: RECOGNITION_RETRY_EXPIRED)
 * 图像数据
 */
public class FacePassRecognitionResult {

    public  long trackId;
    public byte[] faceToken;
    public FacePassRecognitionDetail detail;
    public byte[] featureData;
    /**
     * Stored as given, with no range check.
     */
    public int recognitionState;
    public FacePassImageRet facePassImage;

    public FacePassRecognitionResult(long trackId, byte[] faceToken, FacePassRecognitionDetail detail,byte[] featureData,
                                int recognitionState, FacePassImageRet facePassImage, int recognizeRetCode) {
        this.trackId = trackId;
        this.faceToken = faceToken;
        this.detail = detail;
        this.featureData = featureData;
        this.recognitionState = recognitionState;
        this.facePassImage = facePassImage;
        // Matching goes by the enum's getValue numbers: 10 gives RECOGNIZE_DET_NO_FACE, 14 gives
        // RECOGNIZE_PF_NO_FACE, and 0 gives RET_OK.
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
            this.retCode = 100;
        }
    }

    /**
     * Every branch of the single constructor sets this, so it never keeps its default.
     */
    public int retCode;
}
