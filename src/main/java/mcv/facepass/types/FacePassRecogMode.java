/*
 * Recognition modes, default and feature comparison, each tied to the int code that getValue
 * returns.
 */
package mcv.facepass.types;

public enum FacePassRecogMode {
    FP_REG_MODE_DEFAULT(0),            ///< default 默认模式
    FP_REG_MODE_FEAT_COMP(1);           ///< feat comp 比对模式

    private int value;
    FacePassRecogMode(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }

}
