/*
 * Int liveness states from 0 to 4, where 0 is a pass and the others mean retry, timeout, lost
 * track or failure.
 */
package mcv.facepass.types;

public class FacePassLivenessState {
    public static final int LIVENESS_PASS = 0;          //liveness通过
    public static final int LIVENESS_RETRY = 1;         //继续检测liveness
    public static final int LIVENESS_RETRY_EXPIRED = 2; //liveness超时检测
    public static final int LIVENESS_TRACK_MISSING = 3; //liveness跟踪中断
    public static final int LIVENESS_UNPASS = 4;       //未通过liveness校验
}
