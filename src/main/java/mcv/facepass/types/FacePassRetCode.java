/*
 * Defines integer result codes as plain constants: zero means success and each failure has its own
 * nonzero value. The values fall in numeric bands: 1–20 for threshold parameters, 50–60 for model,
 * retry-count, directory and liveness-model parameters, 80–87 for recognition steps and 100 for
 * groups. Gaps are left between the bands. Because these are ints rather than an enum, a code is
 * matched only by comparing numbers, and every value here is distinct.
 */
package mcv.facepass.types;

public class FacePassRetCode {
    public static final int RET_OK = 0;
    // param
    public static final int PARAMS_MIN_FACE_THRESHOLD_ERROR = 1;
    /**
     * Codes 2 through 8 cover the blur, search, liveness and head-pose thresholds. Yaw, pitch and
     * roll each get their own code after the general pose code 5.
     */
    public static final int PARAMS_BLUR_THRESHOLD_ERROR = 2;
    public static final int PARAMS_SEARCH_THRESHOLD_ERROR = 3;
    public static final int PARAMS_LIVENESS_THRESHOLD_ERROR = 4;
    public static final int PARAMS_POSE_THRESHOLD_ERROR = 5;
    public static final int PARAMS_POSE_THRESHOLD_YAW_ERROR = 6;
    public static final int PARAMS_POSE_THRESHOLD_PITCH_ERROR = 7;
    public static final int PARAMS_POSE_THRESHOLD_ROLL_ERROR = 8;
    public static final int PARAMS_LMK_OCC_THRESHOLD_NO_INIT_ERROR = 9;
    public static final int PARAMS_LMK_OCC_THRESHOLD_EYE_ERROR = 10;
    public static final int PARAMS_LMK_OCC_THRESHOLD_NOSE_ERROR = 11;
    public static final int PARAMS_LMK_OCC_THRESHOLD_MOUTH_ERROR = 12;
    public static final int PARAMS_EDGE_FACE_THRESHOLD_ERROR = 13;
    public static final int PARAMS_FACE_RECT_THRESHOLD_ERROR = 14;
    /**
     * Code 15 covers the two brightness limits being out of order, as opposed to either limit
     * alone, which codes 16 and 17 report.
     */
    public static final int PARAMS_HIGH_BIRGHTNESS_LESS_THAN_LOW_BRIGHTNESS_ERROR = 15;
    public static final int PARAMS_LOW_BRIGHTNESS_THRESHOLD_ERROR = 16;
    public static final int PARAMS_HIGH_BRIGHTNESS_THRESHOLD_ERROR = 17;
    public static final int PARAMS_BRIGHTNESS_STD_THRESHOLD_ERROR = 18;
    public static final int PARAMS_BRIGHTNESS_STD_THRESHOLD_LOW_ERROR = 19;
    public static final int PARAMS_LANDMARK_THRESHOLD_ERROR = 20;
    /**
     * The parameter band jumps from 20 to 50 here, and codes 50 to 56 each name an individual
     * model.
     */
    public static final int PARAMS_POSE_BLUR_MODEL_ERROR = 50;
    public static final int PARAMS_SEARCH_MODEL_ERROR = 51;
    public static final int PARAMS_DETECT_MODEL_ERROR = 52;
    public static final int PARAMS_POST_FILTER_MODEL_ERROR = 53;
    public static final int PARAMS_RGBIR_LIVENNESS_MODEL_ERROR = 54;
    public static final int PARAMS_RC_ATTRIBUTE_MODEL_ERROR = 55;
    public static final int PARAMS_OCCLUSION_FILTER_MODEL_ERROR = 56;
    public static final int PARAMS_RETRY_COUNT_ERROR = 57;
    public static final int PARAMS_DIRECTORY_NO_PERMISSON_ERROR = 58;
    public static final int PARAMS_DIRECTORY_NO_EXIST_ERROR = 59;
    public static final int PARAMS_LIVENNESS_MODEL_ERROR = 60;
    // facegroup
    public static final int GROUP_UNKNOWN_ERROR = 100;

    // rgbir
    public static final int RECOGNIZE_RGBIR_LIVENESS_IR_MISS = 80;

    // recognizer
    public static final int RECOGNIZE_DET_RUNTIME_ERROR = 81;
    public static final int RECOGNIZE_DET_NO_FACE = 82;
    public static final int RECOGNIZE_RUNTIME_ERROR = 83;
    public static final int RECOGNIZE_PF_NO_FACE = 84;
    public static final int RECOGNIZE_RGBIR_LIVENESS_IR_NO_FACE = 85;
    public static final int RECOGNIZE_RGBIR_LIVENESS_MATCHING_FAIL = 86;
    public static final int RECOGNIZE_LIVENESS_RUNTIME_ERROR = 87;
}
