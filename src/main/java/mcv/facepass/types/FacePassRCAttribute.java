package mcv.facepass.types;

/**
 * Face attributes; respiratorType tells whether a mask covers the face.
 */
public class FacePassRCAttribute {
    public enum FacePassRespiratorType {
        NO_RESPIRATOR,
        RESPIRATOR
    }

    public FacePassRespiratorType respiratorType;

    public FacePassRCAttribute(FacePassRespiratorType respiratorType) {
        this.respiratorType = respiratorType;
    }
}
