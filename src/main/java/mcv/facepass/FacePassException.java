package mcv.facepass;

/**
 * Thrown by the face engine's Java layer when an argument, the handle or the engine state is not
 * usable.
 */
public class FacePassException extends Exception {
    public FacePassException(String message) {
        super(message);
    }
}
