package mcv.facepass.types;

/**
 * The quality check code of an added face.
 */
public class FacePassQualityCheck {
    public int value;

    public FacePassQualityCheck(int value) {
        this.value = value;
    }
}
