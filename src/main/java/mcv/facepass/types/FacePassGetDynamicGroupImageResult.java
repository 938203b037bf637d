package mcv.facepass.types;

/**
 * An image taken for the dynamic local group.
 */
public class FacePassGetDynamicGroupImageResult {
}
