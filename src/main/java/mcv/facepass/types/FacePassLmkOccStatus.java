package mcv.facepass.types;

/**
 * Which landmarks are covered.
 */
public class FacePassLmkOccStatus {
}
