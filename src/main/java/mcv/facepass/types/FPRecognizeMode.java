/*
 * Maps each recognition mode to the int code that getValue returns, from 0 for DEFAULT up to 4 for
 * MAXIMUM.
 */
package mcv.facepass.types;

public enum FPRecognizeMode {
    FP_REG_MODE_DEFAULT(0),
    FP_REG_MODE_FEAT_COMP(1),
    FP_REG_MODE_LIVENESS(2),
    FP_REG_MODE_LIVENESSTRACK(3),
    FP_REG_MODE_MAXIMUM(4);

    private int value = 0;
    private FPRecognizeMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
