/*
 * Int recognition states from 0 to 4: pass, keep tracking, timeout, lost track, and failed.
 */
package mcv.facepass.types;

public class FacePassRecognitionState {
    public static final int RECOGNITION_PASS = 0; //识别通过
    public static final int RECOGNITION_RETRY = 1; //继续跟踪
    public static final int RECOGNITION_RETRY_EXPIRED = 2; //识别超时
    public static final int RECOGNITION_TRACK_MISSING = 3; //跟踪中断
    public static final int RECOGNITION_UNPASS = 4; //未通过识别校验，识别失败
}
