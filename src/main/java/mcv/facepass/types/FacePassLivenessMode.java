/*
 * Liveness modes, each tied to the int code that getValue returns.
 */
package mcv.facepass.types;

public enum FacePassLivenessMode {
    FP_REG_MODE_LIVENESS(2),           ///< liveness 模式
    FP_REG_MODE_LIVENESSTRACK(3);

    private int value;
    FacePassLivenessMode(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }

}
